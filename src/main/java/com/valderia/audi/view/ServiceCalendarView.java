/*
 * Colors a calendar's day cells for service booking. A date from today through today plus
 * reserveDayCount minus 1 is green and selectable, unless a holiday entry or a reservation entry
 * rules it out. Every other date is red. setDataSource stores the lists and count and calls
 * invalidate(). calculateDateMark classifies cells by comparing yyyy-MM-dd strings.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.valderia.audi.dbclass.clsHolidaySet;
import com.valderia.audi.dbclass.clsReserveList;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import valderia.libs.util.DateUtils;
import valderia.libs.view.ValderiaCalendarView;

public class ServiceCalendarView extends ValderiaCalendarView {

	private List<clsReserveList> mocolReserveList;// 已預約List
	private List<clsHolidaySet> mocolHolidaySet;// 休假日List

	public ServiceCalendarView(Context context) {
		super(context);
	}

	public ServiceCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataSource(int reserveDayCount,
			List<clsReserveList> pReserveList, List<clsHolidaySet> pHolidaySet) {

		mocolReserveList = pReserveList;
		mocolHolidaySet = pHolidaySet;
		mReserveDayCount = reserveDayCount;

		invalidate();
	}

	@Override
	protected void calculateDateMark() {
		Calendar tempCalendar = Calendar.getInstance();

		int count = date.length;

		if (mReserveDayCount > 0) {

			String strToday = DateUtils.FormatDate("yyyy-MM-dd", today);
			String itemDate;
			String strMaxReserveDay;
			int mark;

			tempCalendar.setTime(today);
			// Inclusive window. With a count of 3 the last bookable day is today plus 2, so today,
			// tomorrow and the day after qualify.
			tempCalendar.add(Calendar.DATE, mReserveDayCount - 1);

			strMaxReserveDay = DateUtils.FormatDate("yyyy-MM-dd", tempCalendar);

			for (int i = 0; i < count; i++) {
				itemDate = date[i].mLocaleString;

				mark = 2;// 不允許

				// Plain string comparison orders dates correctly only because both sides are
				// zero-padded yyyy-MM-dd. This relies on mLocaleString using that same format.
				if (strToday.compareTo(itemDate) <= 0
						&& itemDate.compareTo(strMaxReserveDay) <= 0) {

					mark = 1;// 預設允許

					// Holidays are checked first. The reservation list is consulted only while the
					// day is still 1.
					if (mocolHolidaySet != null && !mocolHolidaySet.isEmpty())
						mark = distinguishHoliday(itemDate);

					if (mark == 1) {
						if (mocolReserveList != null
								&& !mocolReserveList.isEmpty())
							mark = distinguishReserve(itemDate);

					}
				}

				// Any mark other than 1 turns red and unselectable. This includes every value a
				// reservation entry may return.
				date[i].mMark = mark == 1 ? Color.GREEN : Color.RED;
				date[i].isEvent = mark == 1 ? true : false;

			}
		}

		else {

			// A count of zero or less makes all cells transparent but leaves isEvent as it was.
			for (int i = 0; i < count; i++) {

				date[i].mMark = Color.TRANSPARENT;
			}
		}

	}

	/**
	 * 判斷是否是公休假日
	 * 
	 * @param currentDate
	 * @return mark 1:營業日 2:公休日
	 */

	private int distinguishHoliday(String currentDate) {

		int mark = 1;// 鉴定为 工作日

		for (clsHolidaySet holidaySet : mocolHolidaySet) {
			// Exact string match. The first matching holiday ends the search.
			if (holidaySet.getHolidayDate().equals(currentDate)) {
				mark = 2;// 鉴定为 公休假日
				break;
			}
		}

		return mark;
	}

	/**
	 * 判斷是否是預約日
	 * 
	 * @param currentDate
	 * @return mark 1:可預約 其他:不可預約
	 */

	private int distinguishReserve(String currentDate) {

		int mark = 1;// 预设 可預約

		for (clsReserveList reserveSet : mocolReserveList) {
			if (reserveSet.getReserveDate().equals(currentDate)) {

				// The first entry for that date decides: its getIsReserve value becomes the mark,
				// and only 1 keeps the day green.
				mark = reserveSet.getIsReserve();
				break;
			}
		}

		return mark;
	}

	public Date getSelectedStartDate() {
		return selectedStartDate;
	}

	public Date getSelectedEndDate() {
		return selectedEndDate;
	}

	public Date getShowFirstDate() {
		return showFirstDate;
	}

	public Date getShowLastDate() {
		return showLastDate;
	}

	@Override
	public void setOnFirstDrawListener(OnFirstDrawListener listener) {
		super.setOnFirstDrawListener(listener);
	}
}
