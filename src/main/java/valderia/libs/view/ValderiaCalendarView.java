package valderia.libs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import valderia.libs.R;

/**
 * A month grid: a row of week day names (R.array.week, Sunday first) over 6 weeks of 7 days, the
 * weeks that hold the shown month. Subclasses colour days in calculateDateMark by setting mMark
 * and decide which days can be tapped with isEvent.
 */
public class ValderiaCalendarView extends View {

	public interface OnItemClickListener {
		void OnItemClick(Date date);
	}

	public interface OnFirstDrawListener {
		void onFinisDraw();
	}

	/**
	 * One day of the grid.
	 */
	public static class DateCell {
		/** The day as yyyy-MM-dd. */
		public String mLocaleString;
		/** Background colour, Color.TRANSPARENT for none. */
		public int mMark = Color.TRANSPARENT;
		/** Only such days report taps. */
		public boolean isEvent;

		private Date mDate;
		private int mDay;
		private boolean mInMonth;
	}

	private static final int CELL_COUNT = 42;

	protected int mReserveDayCount;
	protected DateCell[] date = new DateCell[CELL_COUNT];
	protected Date today;
	protected Date selectedStartDate;
	protected Date selectedEndDate;
	protected Date showFirstDate;
	protected Date showLastDate;

	/** First day of the shown month. */
	private Calendar mShowMonth;
	private String[] mMonthNames;
	private String[] mWeekNames;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnItemClickListener mOnItemClickListener;
	private OnFirstDrawListener mOnFirstDrawListener;
	private boolean mFirstDrawDone;

	public ValderiaCalendarView(Context context) {
		super(context);
		init();
	}

	public ValderiaCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mMonthNames = getResources().getStringArray(R.array.month);
		mWeekNames = getResources().getStringArray(R.array.week);
		mPaint.setTextAlign(Paint.Align.CENTER);

		today = new Date();
		selectedStartDate = today;
		selectedEndDate = today;

		mShowMonth = Calendar.getInstance();
		mShowMonth.setTime(today);
		mShowMonth.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 0; i < CELL_COUNT; i++)
			date[i] = new DateCell();
		calculateDate();

		// The first pre-draw pass is when the grid is first about to show. The listener is posted
		// so it runs after that pass.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!mFirstDrawDone) {
					mFirstDrawDone = true;
					post(new Runnable() {
						@Override
						public void run() {
							if (mOnFirstDrawListener != null)
								mOnFirstDrawListener.onFinisDraw();
						}
					});
				}
				return true;
			}
		});
	}

	/**
	 * Fills the 42 cells for the shown month, starting on the Sunday on or before its first day.
	 * Marks and tap flags are reset.
	 */
	private void calculateDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		int month = mShowMonth.get(Calendar.MONTH);
		Calendar cal = (Calendar) mShowMonth.clone();
		cal.add(Calendar.DATE, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
		for (int i = 0; i < CELL_COUNT; i++) {
			DateCell cell = date[i];
			cell.mDate = cal.getTime();
			cell.mDay = cal.get(Calendar.DAY_OF_MONTH);
			cell.mInMonth = cal.get(Calendar.MONTH) == month;
			cell.mLocaleString = format.format(cell.mDate);
			cell.mMark = Color.TRANSPARENT;
			cell.isEvent = false;
			cal.add(Calendar.DATE, 1);
		}
		showFirstDate = date[0].mDate;
		showLastDate = date[CELL_COUNT - 1].mDate;
	}

	/**
	 * Sets mMark and isEvent of the cells; called before every draw and before a tap is handled.
	 */
	protected void calculateDateMark() {
	}

	public String getYearAndmonth() {
		return mMonthNames[mShowMonth.get(Calendar.MONTH)] + " " + getYear();
	}

	public int getYear() {
		return mShowMonth.get(Calendar.YEAR);
	}

	/**
	 * The shown month, 1 to 12.
	 */
	public int getMonth() {
		return mShowMonth.get(Calendar.MONTH) + 1;
	}

	public void clickLeftMonth() {
		mShowMonth.add(Calendar.MONTH, -1);
		calculateDate();
		invalidate();
	}

	public void clickRightMonth() {
		mShowMonth.add(Calendar.MONTH, 1);
		calculateDate();
		invalidate();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnFirstDrawListener(OnFirstDrawListener listener) {
		mOnFirstDrawListener = listener;
	}

	/**
	 * Fills the width; without an exact height the cells are square (7 rows of width / 7).
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = width;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY || (heightMode == MeasureSpec.AT_MOST && heightSize < height))
			height = heightSize;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		calculateDateMark();

		float cellWidth = getWidth() / 7f;
		float cellHeight = getHeight() / 7f;
		mPaint.setTextSize(cellHeight * 0.4f);
		float textOffset = -(mPaint.descent() + mPaint.ascent()) / 2;

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.BLACK);
		for (int i = 0; i < 7; i++)
			canvas.drawText(mWeekNames[i], cellWidth * i + cellWidth / 2, cellHeight / 2 + textOffset, mPaint);

		String selected = selectedEndDate == null ? null
				: new SimpleDateFormat("yyyy-MM-dd").format(selectedEndDate);
		for (int i = 0; i < CELL_COUNT; i++) {
			DateCell cell = date[i];
			float left = cellWidth * (i % 7);
			float top = cellHeight * (i / 7 + 1);
			int textColor = cell.mInMonth ? Color.BLACK : Color.GRAY;
			if (cell.mMark != Color.TRANSPARENT) {
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(cell.mMark);
				canvas.drawRect(left + 1, top + 1, left + cellWidth - 1, top + cellHeight - 1, mPaint);
				if (Color.red(cell.mMark) + Color.green(cell.mMark) + Color.blue(cell.mMark) < 384)
					textColor = Color.WHITE;
			}
			if (cell.mLocaleString.equals(selected)) {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(3);
				mPaint.setColor(Color.BLUE);
				canvas.drawRect(left + 2, top + 2, left + cellWidth - 2, top + cellHeight - 2, mPaint);
			}
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(textColor);
			canvas.drawText(String.valueOf(cell.mDay), left + cellWidth / 2, top + cellHeight / 2 + textOffset, mPaint);
		}
	}

	/**
	 * A tap on a day with isEvent selects it and reports its date.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int index = getCellIndex(event.getX(), event.getY());
			if (index >= 0) {
				calculateDateMark();
				DateCell cell = date[index];
				if (cell.isEvent) {
					selectedStartDate = cell.mDate;
					selectedEndDate = cell.mDate;
					invalidate();
					if (mOnItemClickListener != null)
						mOnItemClickListener.OnItemClick(cell.mDate);
				}
			}
		}
		return true;
	}

	/**
	 * The cell under a point, -1 for the week-name row or outside the grid.
	 */
	private int getCellIndex(float x, float y) {
		if (getWidth() == 0 || getHeight() == 0)
			return -1;
		int col = (int) (x / (getWidth() / 7f));
		int row = (int) (y / (getHeight() / 7f)) - 1;
		if (x < 0 || y < 0 || col > 6 || row < 0 || row > 5)
			return -1;
		return row * 7 + col;
	}
}
