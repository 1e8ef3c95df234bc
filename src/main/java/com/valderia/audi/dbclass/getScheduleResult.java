/*
 * Bundles clsScheduleEvent and clsScheduleReserve lists; both stay null until assigned.
 */
package com.valderia.audi.dbclass;

import java.util.List;

public class getScheduleResult {
	public List<clsScheduleEvent> scheduleEventList = null;
	public List<clsScheduleReserve> scheduleReserveList = null;
}
