/*
 * Process-wide static holders for the holiday, reservation, valid time and maintenance lists and
 * for the last sales contract ID. Each is null until some code assigns it, and any code may
 * replace it.
 */
package com.valderia.audi.util;

import com.valderia.audi.dbclass.clsHolidaySet;
import com.valderia.audi.dbclass.clsMaintenanceList;
import com.valderia.audi.dbclass.clsReserveDetail;
import com.valderia.audi.dbclass.clsReserveList;
import com.valderia.audi.dbclass.clsValidReserveTime;

import java.util.List;

public class GlobalValue {
	public static List<clsHolidaySet> mocolHolidaySet;
	public static List<clsReserveList> mocolReserveList;
	public static List<clsReserveDetail> mocolReserveDetail;
	public static List<clsValidReserveTime> mocolValidReserveTime;
	public static List<clsMaintenanceList> mocolMaintenanceList;

	public static String mLastSalesContractID;
}
