/*
 * Pairs a clsMaintenanceList with a clsReserveDetail in one public-field holder.
 */
package com.valderia.audi.dbclass;

public class getMaintenanceAndReserveDetaiResult {
	public clsMaintenanceList oclsMaintenanceList;
	public clsReserveDetail oclsReserveDetail;
}
