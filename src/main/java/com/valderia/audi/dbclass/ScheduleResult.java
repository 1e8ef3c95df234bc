/*
 * Pairs a schedule-event list and a schedule-reserve list, both null until filled.
 */
package com.valderia.audi.dbclass;

import java.util.List;

public class ScheduleResult {
	public List<clsScheduleEvent> scheduleEventList = null;  
	public List<clsScheduleReserve> scheduleReserveList = null;  
}
