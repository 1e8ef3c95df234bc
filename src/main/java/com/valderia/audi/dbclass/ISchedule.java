/*
 * Declares ISchedule, an interface with no members, so it imposes no contract.
 */
package com.valderia.audi.dbclass;

public interface ISchedule
{
}
