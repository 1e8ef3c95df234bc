/*
 * Marks the cells of a month grid inherited from ValderiaCalendarView: a day is marked dark gray
 * when a schedule event starts on it or, failing that, when a reservation does. setDataSource
 * stores both lists and the reserve-day count, then calls invalidate() to request a redraw.
 * calculateDateMark fills each cell's mMark and isEvent by comparing date strings. The getters
 * expose the selection and visible-range dates held by the parent view.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.valderia.audi.dbclass.clsScheduleEvent;
import com.valderia.audi.dbclass.clsScheduleReserve;

import java.util.Date;
import java.util.List;

import valderia.libs.view.ValderiaCalendarView;

public class ScheduleCalendarView extends ValderiaCalendarView {

	private List<clsScheduleEvent> moColScheduleEvent;
	private List<clsScheduleReserve> moColScheduleReserve;

	public ScheduleCalendarView(Context context) {
		super(context);
	}

	public ScheduleCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataSource(int reserveDayCount,
			List<clsScheduleEvent> pVisitEvent, List<clsScheduleReserve> pReserve) {
		moColScheduleEvent = pVisitEvent;
		moColScheduleReserve = pReserve;
		mReserveDayCount = reserveDayCount;
		invalidate();
	}

	@Override
	protected void calculateDateMark() {

		// A reserve-day count of zero or less clears every cell to transparent, whatever the lists
		// hold.
		if (mReserveDayCount > 0) {

			// Walks cells 0 to 41, so date must hold at least 42 entries.
			for (int i = 0; i < 42; i++) {
				String itemDate = date[i].mLocaleString;

				// -1 means no match. Events are checked first, and reservations only when no event
				// matched.
				int mark = -1;
				if (moColScheduleEvent != null && !moColScheduleEvent.isEmpty())
					mark = hasEvent(itemDate);

				if (mark == -1) {
					if (moColScheduleReserve != null
							&& !moColScheduleReserve.isEmpty())
						mark = hasReserve(itemDate);

				}
				// isEvent becomes true for every cell whenever the count is positive, marked or
				// not.
				date[i].mMark = mark == 1 ? Color.DKGRAY : Color.TRANSPARENT;
				date[i].isEvent = true;
				
			}
		}

		else {

			for (int i = 0; i < 42; i++) {

				date[i].mMark = Color.TRANSPARENT;
			}
		}

	}

	private int hasEvent(String pCurrent) {
		String strStartTime;
		int mark;
		mark = -1;
		for (clsScheduleEvent oevent : moColScheduleEvent) {
			// A match needs the first ten characters of the start time to equal the cell's
			// mLocaleString. A start time shorter than ten characters throws
			// StringIndexOutOfBoundsException.
			strStartTime = oevent.getStartTime().substring(0, 10);
			if (strStartTime.equals(pCurrent)) {
				mark = 1;
				break;
			}
		}
		return mark;
	}

	private int hasReserve(String pCurrent) {
		String strStartTime;
		int mark;
		mark = -1;
		for (clsScheduleReserve oReserve : moColScheduleReserve) {
			strStartTime = oReserve.getReserveDate().substring(0, 10);
			if (strStartTime.equals(pCurrent)) {
				mark = 1;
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
	
	/**
	 * Only delegates to the parent, so registering a listener behaves as in ValderiaCalendarView.
	 */
	@Override
	public void setOnFirstDrawListener(OnFirstDrawListener listener) {
		super.setOnFirstDrawListener(listener);
	}
}
