/*
 * Draws a calendar grid of seven-column rows in which each day cell shows its day number and a
 * price taken, in order, from a day list. It also shades cells whose list index lies between a
 * start and an end date. setData stores the list, row count and dates and rebuilds WeekRow and
 * DayCell objects through buildGrid; onSizeChanged fixes cell and text sizes; onDraw asks each row
 * to draw its cells. dayList is static, so every CalendarCard shares the last list set. Until
 * setData runs, rowCount is 0 and nothing is drawn.
 */
package com.ixratia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixratia.R;
import com.ixratia.model.CalendarDay;
import com.ixratia.utils.CalendarDate;
import com.ixratia.utils.CalendarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarCard extends View {

	/**
	 * buildGrid assigns only CURRENT_MONTH_DAY, PAST_MONTH_DAY and NEXT_MONTH_DAY, and drawCell
	 * does not read the type.
	 */
	enum DayType {
		// 今天
		TODAY,
		// 当前月日期
		CURRENT_MONTH_DAY,
		// 过去月的日期
		PAST_MONTH_DAY,
		// 下个月的日期
		NEXT_MONTH_DAY,
		// 不可到达
		UNREACH_DAY,
		// 已经选中
		SELECT_DAY
	}

	private Paint specialPaint = new Paint();

	// 选中区域背景画笔
	private Paint selectBgPaint;
	// 价格画笔
	private Paint pricePaint;
	// 特价价格画笔
	private Paint selectedPricePaint;

	private Paint datePaint;

	private Paint dividerPaint;

	/**
	 * 控件宽高
	 */
	private int viewWidth;

	private int viewHeight;

	/**
	 * 单元格宽高
	 */
	private float cellWidth;

	private float cellHeight;

	public static ArrayList<CalendarDay.DayItem> dayList = new ArrayList<CalendarDay.DayItem>();

	public CalendarCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPaints(context);
	}

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaints(context);
	}

	public CalendarCard(Context context) {
		super(context);

		initPaints(context);
	}

	private int rowCount = 0;

	String startDate = null;
	String endDate = null;

	private WeekRow[] weeks = null;

	int dayOfMonthCounter = 0;
	private int dayIndex = 0;

	/**
	 * Indexes into dayList from the start date through the end date; drawCell shades a cell whose
	 * index is listed.
	 */
	private List<Integer> selectedIndexes;

	/**
	 * Dates are expected as yyyy-MM-dd; the grid is rebuilt here without requesting a redraw.
	 */
	public void setData(ArrayList<CalendarDay.DayItem> dayList, int rowCount, String startDate, String endDate) {
		CalendarCard.dayList = dayList;
		this.rowCount = rowCount;
		this.startDate = startDate;
		this.endDate = endDate;

		this.refresh();
	}

	private void initPaints(Context context) {
		selectBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	private void refresh() {
		this.buildGrid();
	}

	private void buildGrid() {
		weeks = new WeekRow[rowCount];
		dayIndex = 0;

		int year = 0;
		int month = 0;
		// Year, month and the first day number come from the first entry's yyyy-MM-dd date; with
		// an empty list, year and month stay 0.
		if (dayList != null && dayList.size() > 0) {
			String calStartDate = dayList.get(0).date;
			String[] dateArr = calStartDate.split("-");
			dayOfMonthCounter = Integer.parseInt(dateArr[2]);
			year = Integer.parseInt(dateArr[0]);
			month = Integer.parseInt(dateArr[1]);
		}

		// Normalizing to zero-padded yyyy-MM-dd lets the dates match list entries by string
		// equality.
		String formattedStartDate = formatDate(startDate);
		String formattedEndDate = formatDate(endDate);

		selectedIndexes = new ArrayList<Integer>();

		// 记录从开始日期到结束日期之间的所有下标
		boolean isFormat = false;
		// Once the start date is found, every index from it up to and including the end date is
		// added; if the end date never follows, indexes run to the end of the list.
		for (int i = 0; i < dayList.size() && !isFormat; i++) {
			if (dayList.get(i).date.equals(formattedStartDate)) {
				for (int j = i; j < dayList.size(); j++) {
					if (dayList.get(j).date.equals(formattedEndDate)) {
						selectedIndexes.add(j);
						isFormat = true;
						break;
					}
					selectedIndexes.add(j);
				}
			}
		}

		int lastMonthDays = CalendarUtils.getMonthDays(year, month - 1);
		int monthDayCount = CalendarUtils.getMonthDays(year, month);
		// Only the days from the first listed day to month end fill current-month cells; e.g.
		// starting on day 11 of a 30-day month gives 20 cells.
		monthDayCount = monthDayCount - dayOfMonthCounter + 1;
		// startIndex is the grid position of the first listed day, so cells before it show the
		// previous month.
		int startIndex = CalendarUtils.getWeekDayFromDate(year,
				month, dayOfMonthCounter);
		for (int i = 0; i < rowCount; i++) {
			weeks[i] = new WeekRow(i);
			for (int j = 0; j < 7; j++) {
				int index = j + i * 7;
				if (index >= startIndex && index < startIndex + monthDayCount) {
					// Positions past the end of dayList get an empty price and index text, which
					// later suppresses their text and shading.
					String cellPrice = dayIndex > dayList.size() - 1 ? "" : "" + dayList.get(dayIndex).price;
					int isSpecial = dayIndex > dayList.size() - 1 ? 0 : dayList.get(dayIndex).special;
					String cellIndex = dayIndex > dayList.size() - 1 ? "" : "" + dayIndex;
					weeks[i].cells[j] = new DayCell(CalendarDate.of(year, month, dayOfMonthCounter),
							DayType.CURRENT_MONTH_DAY, j, i, cellPrice, isSpecial, dayIndex, cellIndex);
					dayOfMonthCounter++;
					dayIndex++;
				} else if (index < startIndex) {
					weeks[i].cells[j] = new DayCell(
							new CalendarDate(year, month,
									lastMonthDays - (startIndex - index - 1)),
							DayType.PAST_MONTH_DAY, j, i, "", 0, 0, "");
				} else if (index >= startIndex + monthDayCount) {
					int isSpecial = dayIndex > dayList.size() - 1 ? 0 : dayList.get(dayIndex).special;
					String cellPrice = dayIndex > dayList.size() - 1 ? "" : "" + dayList.get(dayIndex).price;
					String cellIndex = dayIndex > dayList.size() - 1 ? "" : "" + dayIndex;
					weeks[i].cells[j] = new DayCell(
							new CalendarDate(year, month + 1, index - startIndex
									- monthDayCount + 1),
							DayType.NEXT_MONTH_DAY, j, i, cellPrice, isSpecial,
							dayIndex, cellIndex);
					dayIndex++;
				}
			}
		}
	}

	private String formatDate(String date) {
		Date format = this.parseDate(date);
		SimpleDateFormat fromat = new SimpleDateFormat("yyyy-MM-dd");
		return fromat.format(format);
	}

	public Date parseDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < rowCount; i++) {
			if (weeks[i] != null) {
				weeks[i].drawRow(canvas);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;

		// Integer division: a 1080-pixel width gives 154-pixel cells, leaving 2 pixels blank at
		// the right.
		cellWidth = viewWidth / 7;
		cellHeight = this.getResources().getDimension(R.dimen.dd_dimen_80px);

		if (!sized) {
			sized = true;
		}

		datePaint.setTextSize(this.getResources().getDimension(R.dimen.dd_dimen_24px));
		pricePaint.setTextSize(this.getResources().getDimension(R.dimen.dd_dimen_24px));
		dividerPaint.setTextSize(this.getResources().getDimension(R.dimen.dd_dimen_0_5px));
		selectedPricePaint.setTextSize(this.getResources().getDimension(R.dimen.dd_dimen_24px));
	}

	private boolean sized;

	class WeekRow {

		public DayCell[] cells = new DayCell[7];
		public int rowIndex;

		WeekRow(int rowIndex) {
			this.rowIndex = rowIndex;
		}

		public void drawRow(Canvas canvas) {
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] != null) {
					cells[i].drawCell(canvas);
				}
			}
		}
	}

	/**
	 * Holds one grid position and its list data; index and indexText come from the same counter,
	 * and indexText is empty when no list entry backed the cell.
	 */
	class DayCell {
		public CalendarDate date;
		public DayType type;
		public int column;
		public int row;
		public String price;
		public int index;
		public String indexText;
		public int special;

		public DayCell(CalendarDate date, DayType type, int column, int row,
				String price, int special, int index, String indexText) {
			this.date = date;
			this.type = type;
			this.column = column;
			this.row = row;
			this.price = price;
			this.special = special;
			this.index = index;
			this.indexText = indexText;
		}

		public String formatPrice(String price) {
			return "¥" + price;
		}

		public void drawCell(Canvas canvas) {
			// Colours come from resources on every cell draw rather than once at creation.
			pricePaint.setColor(getResources().getColor(R.color.calender_default_price_color));
			dividerPaint.setColor(getResources().getColor(R.color.diver_line));
			selectedPricePaint.setColor(getResources().getColor(R.color.calender_price_color));
			datePaint.setColor(getResources().getColor(R.color.date_text_color));

			selectBgPaint.setColor(getResources().getColor(R.color.calender_select_bg));
			selectBgPaint.setStyle(Paint.Style.FILL);

			float left = column * cellWidth;
			float top = row * cellHeight;
			float right = column * cellWidth + cellWidth;
			float bottom = row * cellHeight + cellHeight;

			// indexText is non-empty only for cells backed by a list entry, and then equals index,
			// so only those cells can be shaded.
			if (!indexText.equals("") && index == Integer.parseInt(indexText)) {

				if (selectedIndexes != null && selectedIndexes.size() > 0) {
					for (int i = 0; i < selectedIndexes.size(); i++) {
						if (selectedIndexes.get(i) == index) {
							canvas.drawRect(new RectF(left, top, right, bottom), selectBgPaint);
						}
					}
				}

			}

			// Four segments of four floats each outline the cell, so neighbouring cells both draw
			// their shared edge.
			canvas.drawLines(new float[] {
					left, top, right, top,
					right, top, right, bottom,
					right, bottom, left, bottom,
					left, bottom, left, top
			}, dividerPaint);

			String date = "" + this.date.day;
			// Cells without a price, such as previous-month days, show only their outline, with no
			// day number.
			if (!price.equals("")) {
				Bitmap bitmap;
				// A special day gets an icon in its top-right corner and its price in
				// selectedPricePaint.
				if (this.special == 1) {
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calender_special_icon);
					canvas.drawBitmap(bitmap, (column + 1) * cellWidth - bitmap.getWidth(), row * cellHeight, specialPaint);
				}
				
				Paint tempPaint = this.special == 1 ? selectedPricePaint : pricePaint;
				// The price is centred horizontally near the cell bottom, lifted by half the width
				// of its first character.
				canvas.drawText(formatPrice(price), (float) ((column + 0.5) * cellWidth - tempPaint
						.measureText(formatPrice(price)) / 2f),
						(float) ((row + 0.9) * cellHeight - tempPaint.measureText(formatPrice(price), 0, 1) / 2f),
						tempPaint);
				
				// The day number is measured with pricePaint, which onSizeChanged gives the same
				// size as datePaint, and sits at mid-height.
				canvas.drawText(date, (float) ((column + 0.5) * cellWidth - pricePaint.measureText(date)
						/ 2f),
						(float) ((row + 0.5) * cellHeight - pricePaint.measureText(date, 0, 1) / 2f),
						datePaint);
			}
		}
	}
}
