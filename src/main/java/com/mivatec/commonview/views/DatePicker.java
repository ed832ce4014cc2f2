/*
 * A horizontal LinearLayout of three WheelViews for year, month and day, each driven by a
 * BaseWheelAdapter built from integer lists with a 年, 月 or 日 suffix. initArray fills the lists
 * from startYear to endYear and from the calendar date, initAdapter turns the lists into new
 * adapters, and initLocation scrolls the wheels and records the selection, so setters call them in
 * that order. The picker listens to its own wheels: a year change resets month and day to their
 * first entries, a month change rebuilds the day list, and every change reports year, month and
 * day. The selected text is colored when an adapter creates items and recolored when scrolling
 * ends.
 */
package com.mivatec.commonview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatec.commonview.wheel.OnWheelChangedListener;
import com.mivatec.commonview.wheel.OnWheelScrollListener;
import com.mivatec.commonview.wheel.WheelView;
import com.mivatec.commonview.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * 自定义时间选择控件，布局通过继承修改
 * 
 * 
 */
public class DatePicker extends LinearLayout implements OnWheelChangedListener,
		OnWheelScrollListener {
	private WheelView yearWheel, monthWheel, dayWheel;
	private BaseWheelAdapter yearAdapter, monthAdapter, dayAdapter;
	private ArrayList<Integer> years, months, days;
	/**
	 * Captured once in initView, so "current" year, month and day mean the moment the view was
	 * created.
	 */
	private Calendar calendar;
	/**
	 * yearIndex is an index into years, not a year. endYear defaults to the current year.
	 */
	private int yearIndex, year, month, day, focusColor = 0xff333333,
			unFocusColor = 0xff999999, startYear = 1900, endYear, textSize = 16;
	/**
	 * Top and bottom padding applied to each item in getItem; setTextMargin only invalidates, so
	 * it shows on items created afterwards.
	 */
	private int margin = 0;
	private OnDateChangListener onDateChangListener;

	public interface OnDateChangListener {
		public void dateChanged(int year, int month, int day);
	}

	public void setOnDateChangListener(
			OnDateChangListener onDateChangListener) {
		this.onDateChangListener = onDateChangListener;
	}

	public DatePicker(Context context) {
		super(context);
		initView(context);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Lists are filled before initAdapter because adapters copy them into string arrays, and the
	 * wheels must exist before adapters are set on them.
	 */
	protected void initView(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		calendar = Calendar.getInstance();
		endYear = calendar.get(Calendar.YEAR);
		years = new ArrayList<Integer>();
		months = new ArrayList<Integer>();
		days = new ArrayList<Integer>();
		initArray();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		yearWheel = new WheelView(context);
		monthWheel = new WheelView(context);
		dayWheel = new WheelView(context);
		initAdapter();
		bindParmas(params, yearWheel, monthWheel, dayWheel);
		initWheelView(yearWheel, monthWheel, dayWheel);
		addViews(yearWheel, monthWheel, dayWheel);
		yearWheel.addChangingListener(this);
		yearWheel.addScrollingListener(this);
		monthWheel.addChangingListener(this);
		monthWheel.addScrollingListener(this);
		dayWheel.addChangingListener(this);
		dayWheel.addScrollingListener(this);
		initLocation(yearIndex, month, day);
	}

	/**
	 * 设置时间
	 *
	 */
	public void setDate(int year, int month, int day) {
		// A year not found in years falls back to index 0. month and day are 1-based; initLocation
		// subtracts one for wheel positions.
		int index = 0;
		for (int i = 0; i < years.size(); i++) {
			if (years.get(i) == year) {
				index = i;
				break;
			}
		}
		yearIndex = index;
		this.month = month;
		this.day = day;
		initAdapter();
		initLocation(index, month, day);
	}

	/**
	 * 重置当前位置
	 *
	 */
	protected void initLocation(int year, int month, int day) {
		yearWheel.setCurrentItem(year);
		monthWheel.setCurrentItem(month - 1);
		dayWheel.setCurrentItem(day - 1);
		this.yearIndex = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * 设置字体大小
	 *
	 */
	public void setTextSize(int size) {
		textSize = size;
		initAdapter();
		initLocation(yearIndex, month, day);
	}

	/**
	 * 设置选中时的框框颜色
	 *
	 */
	public void setColorHint(int color) {
		yearWheel.setColorHint(color);
		monthWheel.setColorHint(color);
		dayWheel.setColorHint(color);
		yearWheel.invalidate();
		monthWheel.invalidate();
		dayWheel.invalidate();
	}

	/**
	 * 设置选中时的框框大小
	 *
	 */
	public void setRectMargin(int left) {
		yearWheel.setRectMargin(left);
		monthWheel.setRectMargin(left);
		dayWheel.setRectMargin(left);
		yearWheel.invalidate();
		monthWheel.invalidate();
		dayWheel.invalidate();
	}

	/**
	 * 设置文字上下间距
	 *
	 */
	public void setTextMargin(int top) {
		margin = top;
		yearWheel.invalidate();
		monthWheel.invalidate();
		dayWheel.invalidate();
	}

	/**
	 * 设置选中时文字颜色
	 *
	 */
	public void setFocusTextColor(int color) {
		focusColor = color;
		initAdapter();
		initLocation(yearIndex, month, day);
	}

	/**
	 * 设置未选中时文字颜色
	 *
	 */
	public void setUnFocusTextColor(int color) {
		unFocusColor = color;
		initAdapter();
		initLocation(yearIndex, month, day);
	}

	/**
	 * 设置控件回到静止状态时文字颜色
	 *
	 */
	protected void setTextViewColor(String currentItemText,
			BaseWheelAdapter adapter) {
		// Matches by displayed text including the suffix, so every item view the adapter has
		// created gets either the focus or the unfocus color.
		ArrayList<View> arrayList = adapter.getTextViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView itemView = (TextView) arrayList.get(i);
			if (currentItemText.equals(itemView.getText().toString())) {
				itemView.setTextColor(focusColor);
			} else {
				itemView.setTextColor(unFocusColor);
			}
		}
	}

	/**
	 * 获取时间集合
	 *
	 */
	protected void initArray() {
		// yearIndex becomes the index of the current year, or the last index if that year is
		// outside startYear..endYear; with startYear after endYear the list stays empty and
		// yearIndex ends at -1.
		years.clear();
		months.clear();
		days.clear();
		yearIndex = -1;
		for (int i = startYear, index = 0; i <= endYear; i++, index++) {
			years.add(i);
			if (i == calendar.get(Calendar.YEAR)) {
				yearIndex = index;
			}
		}
		if (yearIndex == -1) {
			// 选中最新一年
			yearIndex = years.size() - 1;
		}
		// year is always the calendar year, even when it falls outside the list; the day list
		// below is sized for it and the current month.
		year = calendar.get(Calendar.YEAR);
		for (int i = 1; i <= 12; i++) {
			months.add(i);
		}
		month = calendar.get(Calendar.MONTH) + 1;
		for (int i = 1; i <= getMaxDay(year, month); i++) {
			days.add(i);
		}
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 初始化天数
	 * 
	 */
	private void initDays() {
		// Depends on the year and month fields, so callers set both before calling.
		days.clear();
		for (int i = 1; i <= getMaxDay(year, month); i++) {
			days.add(i);
		}
	}

	/**
	 * 设置起始年份
	 *
	 */
	public void setStartYear(int year) {
		startYear = year;
		initArray();
		initAdapter();
		initLocation(yearIndex, month, day);
	}

	/**
	 * 设置最大年份
	 *
	 */
	public void setEndYear(int year) {
		endYear = year;
		initArray();
		initAdapter();
		initLocation(yearIndex, month, day);
	}

	/**
	 * 获取字符串数组
	 * 
	 * @param suffix
	 */
	protected String[] getStringArray(ArrayList<Integer> arrays, String suffix) {
		String[] strings = new String[arrays.size()];
		for (int i = 0; i < arrays.size(); i++) {
			strings[i] = arrays.get(i) + suffix;
		}
		return strings;
	}

	/**
	 * 初始化adapter
	 */
	protected void initAdapter() {
		// The type 0, 1 or 2 tells getItem which selection field marks the focused item.
		yearAdapter = new BaseWheelAdapter(getContext(), getStringArray(years,
				"年"), 0);
		monthAdapter = new BaseWheelAdapter(getContext(), getStringArray(months,
				"月"), 1);
		dayAdapter = new BaseWheelAdapter(getContext(), getStringArray(days,
				"日"), 2);
		yearWheel.setViewAdapter(yearAdapter);
		monthWheel.setViewAdapter(monthAdapter);
		dayWheel.setViewAdapter(dayAdapter);
	}

	/**
	 * 获取本月天数
	 * 
	 */
	public int getMaxDay(int year, int month) {
		// For month 2 this sets Calendar.MONTH to 1 and returns 28 or 29 depending on the year.
		Calendar cal = Calendar.getInstance();
		// 先置为1号，避免当前日期超出目标月份天数时月份溢出
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, year);
		// 设置月份，当前月份要减一，如果设置8月，此时就会返回9月
		cal.set(Calendar.MONTH, month - 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * An inner class, so it reads the picker's colors and text size when constructed and the
	 * selection fields and margin each time getItem runs.
	 */
	protected class BaseWheelAdapter extends AbstractWheelTextAdapter {
		private String[] arrays;
		private int type;

		protected BaseWheelAdapter(Context context, String[] arrays, int type) {
			super(context);
			setTextColor(unFocusColor);
			setTextSize(textSize);
			this.arrays = arrays;
			this.type = type;
		}

	

		@Override
		protected CharSequence getItemText(int index) {
			return arrays[index];
		}

		@Override
		public int getItemsCount() {
			return arrays.length;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			// Selection is matched by position: yearIndex for years, month - 1 and day - 1 for the
			// 1-based month and day.
			if (type == 0 && index == yearIndex) {
				((TextView) view).setTextColor(focusColor);
			} else if (type == 1 && index == month - 1) {
				((TextView) view).setTextColor(focusColor);
			} else if (type == 2 && index == day - 1) {
				((TextView) view).setTextColor(focusColor);
			}
			((TextView) view).setPadding(0, margin, 0, margin);
			((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Layout params can be null for a fresh view; only existing params get their width
			// widened.
			if (params != null) {
				params.width = LayoutParams.MATCH_PARENT;
				view.setLayoutParams(params);
			}
			return view;
		}
	}

	/**
	 * 绑定样式，这里只绑定权重，如果需要其他样式，可以子类重写
	 */
	protected void bindParmas(LinearLayout.LayoutParams params, View... views) {
		for (View view : views) {
			view.setLayoutParams(params);
		}
	}

	/**
	 * 添加view，可子类重写
	 */
	protected void addViews(View... views) {
		for (View view : views) {
			addView(view);
		}
	}

	/**
	 * wheelview设定，子类化重写
	 */
	protected void initWheelView(WheelView... views) {
		for (WheelView view : views) {
			// Shows three items per wheel with no shadow drawing.
			view.setVisibleItems(3);
			view.setDrawShadows(false);
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Recolors only the wheel that stopped, using the text of its current item.
		if (wheel == yearWheel) {
			setTextViewColor(yearAdapter.getItemText(wheel.getCurrentItem())
					.toString(), yearAdapter);
		} else if (wheel == monthWheel) {
			setTextViewColor(monthAdapter.getItemText(wheel.getCurrentItem())
					.toString(), monthAdapter);
		} else if (wheel == dayWheel) {
			setTextViewColor(dayAdapter.getItemText(wheel.getCurrentItem())
					.toString(), dayAdapter);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == yearWheel) {
			setTextViewColor(yearAdapter.getItemText(newValue).toString(),
					yearAdapter);
			// A year change sends the month wheel back to its first item and rebuilds the days for
			// that year and month 1.
			yearIndex = newValue;
			year = years.get(yearIndex);
			monthWheel.setCurrentItem(0);
			month = months.get(0);
			initDays();
			day = days.get(0);
			monthWheel.setViewAdapter(monthAdapter);
			// A new day adapter is needed because the day count changes with the month, e.g. 28 or
			// 29 items for month 2.
			dayAdapter = new BaseWheelAdapter(getContext(), getStringArray(days,
					"日"), 2);
			dayWheel.setViewAdapter(dayAdapter);
			dayWheel.setCurrentItem(0);
		} else if (wheel == monthWheel) {
			setTextViewColor(monthAdapter.getItemText(newValue).toString(),
					monthAdapter);
			month = months.get(newValue);
			initDays();
			day = days.get(0);
			dayAdapter = new BaseWheelAdapter(getContext(), getStringArray(days,
					"日"), 2);
			dayWheel.setViewAdapter(dayAdapter);
			dayWheel.setCurrentItem(0);
		} else if (wheel == dayWheel) {
			setTextViewColor(dayAdapter.getItemText(newValue).toString(),
					dayAdapter);
			day = days.get(newValue);
		}
		// Fired for every wheel change, after year, month and day have been updated.
		if (onDateChangListener != null) {
			onDateChangListener.dateChanged(year, month, day);
		}
	}
}
