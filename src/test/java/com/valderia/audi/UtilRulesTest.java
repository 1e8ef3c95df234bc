package com.valderia.audi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valderia.audi.dbclass.clsNews;
import com.valderia.audi.view.NewsDtlScrollView;
import com.valderia.audi.view.ScheduleCalendarView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valderia.libs.util.DateUtils;

/** Rules of the library's utilities and views that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	/** The service's dates turned into the screens' patterns, as the callers pass them. */
	@Test
	public void serviceDatesShowInTheScreensPatterns() {
		// ServiceDetalFragment, ServiceDateFragment: maintenance and reservation dates
		assertEquals("20-07-2024", DateUtils.FormatDateByString("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy", "2024-07-20 10:00:00"));
		// EventInfoView, ScheduleDtlFragment: event times
		assertEquals("03/06/2024 18:05",
				DateUtils.FormatDateByString("yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm", "2024-06-03 18:05:00"));
		// ScheduleDtlFragment: a reservation's ReserveDate + " " + StartTime
		assertEquals("31/12/2024 09:30", DateUtils.FormatDateByString("yyyy-MM-dd HH:mm", "dd/MM/yyyy HH:mm", "2024-12-31 09:30"));
		// A missing date (GetValue gives "") shows as nothing
		assertEquals("", DateUtils.FormatDateByString("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy", ""));
	}

	/** Three pages around the current item: first item, middle, last item, and snaps past both ends. */
	@Test
	public void pagerKeepsNeighboursAroundTheCurrentItem() {
		Context context = RuntimeEnvironment.getApplication();
		NewsDtlScrollView pager = new NewsDtlScrollView(context, null);
		List<clsNews> news = new ArrayList<clsNews>();
		for (String title : new String[] { "A", "B", "C" }) {
			clsNews item = new clsNews();
			item.setNewsID("N" + title);
			item.setTitle(title);
			news.add(item);
		}
		final List<Integer> changes = new ArrayList<Integer>();
		pager.SetOnViewChangeListener(index -> changes.add(index));
		pager.setViews(news, 0);
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);
		assertEquals(480, pager.getScrollX());
		assertEquals("|A|B", pages(pager));

		pager.snapToScreen(-1);
		assertEquals("|A|B", pages(pager));
		pager.snapToScreen(1);
		assertEquals("A|B|C", pages(pager));
		assertEquals("NB", pager.getCurNews().getNewsID());
		pager.snapToScreen(1);
		assertEquals("B|C|", pages(pager));
		pager.snapToScreen(1);
		assertEquals("B|C|", pages(pager));
		assertEquals("NC", pager.getCurNews().getNewsID());
		pager.snapToScreen(-1);
		assertEquals("A|B|C", pages(pager));
		assertEquals("[1, 2, 1]", changes.toString());

		pager.setViews(news, 2);
		assertEquals("B|C|", pages(pager));
	}

	/** The month after December is January of the next year, and back. */
	@Test
	public void calendarMonthChangeCrossesTheYear() {
		ScheduleCalendarView calendar = new ScheduleCalendarView(RuntimeEnvironment.getApplication());
		while (calendar.getMonth() != 12)
			calendar.clickRightMonth();
		int year = calendar.getYear();
		assertEquals("December " + year, calendar.getYearAndmonth());

		calendar.clickRightMonth();
		assertEquals(year + 1, calendar.getYear());
		assertEquals(1, calendar.getMonth());
		assertEquals("January " + (year + 1), calendar.getYearAndmonth());
		String first = DateUtils.FormatDate("yyyy-MM-dd", calendar.getShowFirstDate());
		String last = DateUtils.FormatDate("yyyy-MM-dd", calendar.getShowLastDate());
		assertTrue(first, first.compareTo((year + 1) + "-01-01") <= 0 && first.compareTo(year + "-12-26") >= 0);
		assertTrue(last, last.compareTo((year + 1) + "-01-31") >= 0);

		calendar.clickLeftMonth();
		assertEquals("December " + year, calendar.getYearAndmonth());
	}

	/** The titles the three pages show, left to right. */
	private static String pages(NewsDtlScrollView pager) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < pager.getChildCount(); i++)
			out.append(i == 0 ? "" : "|")
					.append(((TextView) pager.getChildAt(i).findViewById(R.id.txtNewsTitle)).getText());
		return out.toString();
	}
}
