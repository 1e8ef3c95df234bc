package com.valderia.audi.dbclass;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

/**
 * One holiday row of a getReserveListAndHolidaySet reply; HolidayDate is yyyy-MM-dd.
 */
public class clsHolidaySet {
	private String mHolidayDate;

	public clsHolidaySet(SoapObject so) {
		mHolidayDate = SoapParseUtils.GetValue(so, "HolidayDate");
	}

	public String getHolidayDate() {
		return mHolidayDate;
	}
}
