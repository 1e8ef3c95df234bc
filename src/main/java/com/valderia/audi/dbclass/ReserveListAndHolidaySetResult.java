/*
 * Groups a reserve-day count, holiday-set and reserve-list entries and one maintenance list in
 * public fields with no logic.
 */
package com.valderia.audi.dbclass;

import java.util.List;

public class ReserveListAndHolidaySetResult {
    public int mReserveDayCount;
    public List<clsHolidaySet> mocolHolidaySet;
    public List<clsReserveList> mocolReserveList;
    public clsMaintenanceList moclsMaintenanceList;
}
