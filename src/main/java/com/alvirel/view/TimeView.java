/*
 * Drives three wheels (day, hour and minute) to pick an order time between a start bound and an
 * end bound. Both bounds are measured from a time fixed when the view is created. setDuration sets
 * the bounds and builds the adapters. After that, every settled change on the day or hour wheel
 * rebuilds all three adapters through UpdateAdapter, narrowing the hour and minute ranges on the
 * first and last day and keeping the previous choice where it still fits. When immediate ordering
 * is on, the first hour item of the first day stands for "now". getTime then returns a
 * type-dependent label, while getDate and getDayLeft turn the wheel positions back into a date.
 */
package com.alvirel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.R;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 时间选择view
 */

public class TimeView extends LinearLayout implements OnWheelChangedListener,
		OnWheelScrollListener {

	
	/**
	 * Order type. It picks the immediate label in getTime and the date pattern in getDayLeft, and
	 * it is passed to both adapters.
	 */
	private int mType;// 当前类型
	/**
	 * 当前时间
	 */
	long currentMinu = System.currentTimeMillis();
	/**
	 * 当前日期
	 */
	Date currentDate;
	/**
	 * 截至时间
	 */
	Calendar max;
	/**
	 * 开始时间
	 */
	Calendar mini;
	/**
	 * 是否是预约,false表示立即
	 */
	public boolean isSubscribe = true;
	/**
	 * 时间转盘
	 */
	WheelView wheelViews[];
	/**
	 * 上下文对象
	 */
	Context context;
	/**
	 * 日期转盘用
	 */
	ArrayWheelAdapter<String> noonadapter;

	/**
	 * Hour adapter; its minValue is the clock hour of item 0, so item index + minValue gives the
	 * hour.
	 */
	HourAdapter houradapter;
	/**
	 * Minute adapter; its minValue is the start index s, counted in UnitInterval steps from mini's
	 * minute.
	 */
	HourAdapter miniAdapter;

	/**
	 * Labels for day offsets 0 to 2; later offsets are labelled with their number.
	 */
	String[] noonStrings = new String[] { "今天", "明天", "后天" };

	/**
	 * A value of 1 enables the immediate option: one extra hour item before mini's hour on the
	 * first day.
	 */
	int IsImmediatelylineUpOpen = 1;

	/**
	 * Day offset of mini from today. getDate adds it to the day wheel index, because the first day
	 * item is mini's day.
	 */
	int startDays = 0;
	/**
	 * Defaults that apply until setDuration replaces them.
	 */
	int miniInteger = 60;// 默认延迟一小时
	int maxInteger = 800;// 默认最大延迟分钟数

	/**
	 * 时间转盘间隔
	 */
	int UnitInterval = 10;

	public TimeView(Context context) {
		super(context);
		InitView(context);
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	/**
	 * Inflates the wheels and attaches listeners only to the day and hour wheels, so turning the
	 * minute wheel never rebuilds adapters. The adapters stay null until setDuration runs.
	 */
	private void InitView(Context context) {
		this.context = context;
		currentMinu = System.currentTimeMillis();
		View dview = LayoutInflater.from(context)
				.inflate(R.layout.view_timer, null);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(dview, params);
		wheelViews = new WheelView[3];
		wheelViews[0] = (WheelView) findViewById(R.id.noon);
		wheelViews[1] = (WheelView) findViewById(R.id.hour);
		wheelViews[2] = (WheelView) findViewById(R.id.minute);
		wheelViews[0].addChangingListener(this);
		wheelViews[1].addChangingListener(this);

		wheelViews[0].addScrollingListener(this);
		wheelViews[1].addScrollingListener(this);
		// Midnight of the snapshot day, which is the zero point for getDayDuration.
		currentDate = getInstance().getTime();
		currentDate.setHours(0);
		currentDate.setMinutes(0);
		currentDate.setSeconds(0);
		mini = getInstance();
		max = getInstance();
		mini.add(Calendar.MINUTE, miniInteger);
		max.add(Calendar.MINUTE, maxInteger);

	}

	/**
	 * Rebuilds the day, hour and minute adapters in that order, since each later range depends on
	 * the earlier wheel's new position. Example: mini today and max the day after tomorrow give
	 * startDays 0, maxDays 3 and three labels. If mini were tomorrow, startDays would be 1 and the
	 * first label would be dropped.
	 */
	private void UpdateAdapter() {
		int maxDays = getDayDuration(max) + 1;
		startDays = getDayDuration(mini);
		String[] days = new String[maxDays - startDays];
		for (int i = startDays; i < maxDays; i++) {
			if (i < noonStrings.length) {
				days[i - startDays] = noonStrings[i];
			} else {
				days[i - startDays] = i + "天后";
			}

		}

		noonadapter = new ArrayWheelAdapter<String>(context, days);
		noonadapter.setTextSize(14);
		// Read before the adapter swap. The modulo below wraps an index that no longer fits; for
		// example, index 2 with two days becomes 0.
		int currentInt = wheelViews[0].getCurrentItem(); // 获取当前dayitem index
		wheelViews[0].setViewAdapter(noonadapter);
		wheelViews[0].setCurrentItem(currentInt % noonadapter.getItemsCount());
		int s = 0;
		int e = 23;
		// On the first shown day, hours start at mini's hour, or one hour earlier when immediate
		// ordering is on (that extra item is the immediate slot). On the last day, hours end at
		// max's hour. With only one day, both limits apply.
		if (wheelViews[0].getCurrentItem() == 0) {
			int i = IsImmediatelylineUpOpen == 1 ? mini.get(Calendar.HOUR_OF_DAY) - 1
					: mini.get(Calendar.HOUR_OF_DAY);
			s = i;
		}
		if (wheelViews[0].getCurrentItem() == noonadapter.getItemsCount() - 1) {
			e = max.get(Calendar.HOUR_OF_DAY);
		}
		// Converts the old hour position to a clock hour using the previous minValue (0 on the
		// first build). It then maps that hour to an index in the new range, or falls back to item
		// 0 if the hour is outside it.
		int ls = houradapter == null ? 0 : houradapter.minValue;
		int hourCurrentInt = wheelViews[1].getCurrentItem() + ls;// 获取当前houritem
		if (hourCurrentInt < s || hourCurrentInt > e) {
			hourCurrentInt = 0;
		} else {
			hourCurrentInt = hourCurrentInt - s;
		}
		setOurAdapter(s, e, hourCurrentInt);

		// With the immediate slot selected, the minute wheel gets a two-item range flagged as
		// empty.
		if (wheelViews[0].getCurrentItem() == 0 && IsImmediatelylineUpOpen == 1
				&& wheelViews[1].getCurrentItem() == 0) {
			s = 0;
			e = 1;
		} else {
			// Minutes are measured from mini's time of day. Example with interval 10, mini 14:25
			// and immediate ordering off: hour 14 gives mins raised to 865, s 0 and e ceil(3.5)-1
			// = 3. Hour 15 gives s ceil(3.5) = 4 and e ceil(9.5)-1 = 9.
			double mins = (wheelViews[1].getCurrentItem() + houradapter.minValue)
					* 60 + (currentInt) * 24 * 60;
			double mine = mins + 60;
			double minstart = mini.get(Calendar.HOUR_OF_DAY) * 60
					+ mini.get(Calendar.MINUTE);
			if (wheelViews[0].getCurrentItem() == 0
					&& (wheelViews[1].getCurrentItem() == 1
							&& IsImmediatelylineUpOpen == 1 || wheelViews[1]
							.getCurrentItem() == 0)) {
				mins = minstart;
			}
			// 按转盘间隔向上取整，得到本小时内分钟项的起止位置
			s = (int) Math.ceil((mins - minstart) / UnitInterval);
			e = (int) Math.ceil((mine - minstart) / UnitInterval) - 1;
			// On the last hour of the last day, the range ends at max's minute instead of at the
			// end of the hour.
			if (wheelViews[0].getCurrentItem() == noonadapter.getItemsCount() - 1
					&& wheelViews[1].getCurrentItem() == houradapter
							.getItemsCount() - 1) {
				e = (int) Math.ceil((mins + max.get(Calendar.MINUTE) - minstart)
						/ UnitInterval);
			}
		}
		// Keeps the same minute step if it still lies within [s, e], shifted to its new index;
		// otherwise resets to the first item.
		int la = miniAdapter == null ? 0 : miniAdapter.minValue;
		int miniCurrentInt = wheelViews[2].getCurrentItem() + la;
		if (miniCurrentInt >= s && miniCurrentInt <= e) {
			miniCurrentInt = miniCurrentInt - s;
		} else {
			miniCurrentInt = 0;
		}
		boolean isempty = false;
		if (IsImmediatelylineUpOpen == 1
				&& wheelViews[0].getCurrentItem() == 0
				&& wheelViews[1].getCurrentItem() == 0) {
			isempty = true;
		}
		setMiniAdapter(s, e, miniCurrentInt, isempty);

	}

	/**
	 * Returns the absolute number of whole days between the calendar's date and the snapshot's
	 * midnight. getTime returns a new Date, so clearing its time fields leaves the calendar
	 * unchanged.
	 */
	private int getDayDuration(Calendar calendar) {
		Date CurrentDate = calendar.getTime();
		CurrentDate.setHours(0);
		CurrentDate.setMinutes(0);
		CurrentDate.setSeconds(0);
		int days = (int) ((CurrentDate.getTime() - currentDate.getTime()) / (1000 * 3600 * 24));
		return Math.abs(days);
	}

	private void setOurAdapter(int min, int max, int selpos) {
		houradapter = new HourAdapter(context, min, max, "%2d点");
		houradapter.setTextSize(14);
		houradapter.setIsImmediatelylineUpOpen(IsImmediatelylineUpOpen);
		houradapter.setDayCurrentItem(wheelViews[0].getCurrentItem());
		houradapter.setType(mType);
		wheelViews[1].setViewAdapter(houradapter);
		wheelViews[1].setCurrentItem(selpos);
	}

	private void setMiniAdapter(int min, int max, int selpos, boolean isEmpty) {
		miniAdapter = new HourAdapter(context, min, max, "%2d分", UnitInterval);
		miniAdapter.setTextSize(14);
		miniAdapter.setDayCurrentItem(wheelViews[0].getCurrentItem());
		miniAdapter.setHourCurrentItem(wheelViews[1].getCurrentItem());
		miniAdapter.setType(mType);
		if (isEmpty) {
			miniAdapter.setItemEmpty(true);
		} else {
			miniAdapter.setItemEmpty(false);
		}

		// Passes mini's minute as the base the step indices count from, which is the same base
		// getMinute adds.
		miniAdapter.setMinMinute(mini.get(Calendar.MINUTE));
		wheelViews[2].setViewAdapter(miniAdapter);
		wheelViews[2].setCurrentItem(selpos);
	}

	/**
	 * Requires setDuration first, because noonadapter and houradapter are created only in
	 * UpdateAdapter. This is also the only method here that sets isSubscribe.
	 */
	public String getTime() {
		String rString = "";
		if (wheelViews[0].getCurrentItem() == 0
				&& wheelViews[1].getCurrentItem() == 0
				&& IsImmediatelylineUpOpen == 1) {
			rString = "立即下单";
			// Types not listed here keep the default immediate label.
			if (mType == 0
					|| mType == 11
					|| mType == 13) {
				rString = "立即发货";
			} else if (mType == 3
					|| mType == 12
					|| mType == 14) {
				rString = "立即取货";
			} else if (mType == 1
					|| mType == 5) {
				rString = "立即购买";
			} else if (mType == 4) {
				rString = "立即排队";
			} else if (mType == 7
					|| mType == 8) {
				rString = "立即前往";
			} else if (mType == 10
					|| mType == 16) {
				rString = "立即前往";
			}

			isSubscribe = false;

		} else {
			isSubscribe = true;
			// Produces the day label, then the hour and minute padded to two digits; for example,
			// hour 9 and minute 5 give the label followed by " 09:05".
			StringBuffer stringBuffer = new StringBuffer();
			CharSequence currentDay = noonadapter
					.getItemText(wheelViews[0].getCurrentItem());
			stringBuffer.append(currentDay).append(" ");// 日期
			int currentHour = wheelViews[1].getCurrentItem()
					+ houradapter.minValue;
			if (currentHour >= 10) {
				stringBuffer.append(currentHour);
			} else {
				stringBuffer.append("0" + currentHour);
			}
			stringBuffer.append(":");
			int currentMin = getMinute();

			if (currentMin >= 10) {
				stringBuffer.append(currentMin);
			} else {
				stringBuffer.append("0" + currentMin);
			}
			rString = stringBuffer.toString();
		}

		return rString;
	}

	@SuppressLint("SimpleDateFormat")
	public String getDayLeft() {
		String DateTime = null;
		SimpleDateFormat sdf = null;
		// Types 4 and 7 omit seconds. Any formatting failure returns null.
		if (mType == 4
				|| mType == 7) {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		} else {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		try {
			DateTime = sdf.format(getDate());
		} catch (Exception e) {
			DateTime = null;
		}
		return DateTime;
	}

	/**
	 * Starts from the snapshot, not the current clock, with seconds already zero. The day index is
	 * offset by startDays.
	 */
	public Date getDate() {
		Calendar mCalendar = getInstance();
		mCalendar.add(Calendar.DAY_OF_MONTH, wheelViews[0].getCurrentItem()
				+ startDays);
		mCalendar
				.set(Calendar.HOUR_OF_DAY, wheelViews[1].getCurrentItem()
						+ houradapter.minValue);
		mCalendar.set(Calendar.MINUTE, getMinute());

		return mCalendar.getTime();
	}

	/**
	 * Recomputes the same start index s that UpdateAdapter uses, then converts position pos to (s
	 * + pos) interval steps after mini's minute, wrapped to 0–59. Example: mini minute 25,
	 * interval 10, s 4 and pos 0 give 65 % 60 = 5.
	 */
	private int getMinute() {
		int i = mini.get(Calendar.MINUTE);// 起始分钟数
		int pos = wheelViews[2].getCurrentItem();
		double mins = (wheelViews[1].getCurrentItem() + houradapter.minValue)
				* 60 + (wheelViews[0].getCurrentItem()) * 24 * 60;// 当前选中分钟数

		double minstart = (mini.get(Calendar.HOUR_OF_DAY)) * 60
				+ mini.get(Calendar.MINUTE);// 实际起始分钟数
		if (wheelViews[0].getCurrentItem() == 0
				&& (wheelViews[1].getCurrentItem() == 1
						&& IsImmediatelylineUpOpen == 1 || wheelViews[1]
						.getCurrentItem() == 0)) {
			mins = minstart;
		}
		int s = (int) Math.ceil((mins - minstart) / UnitInterval);// 本小时分钟转盘的起始item位置
		int j = (s + pos) * UnitInterval + i;

		return j % 60;
	}

	/**
	 * @param mini
	 *            :立即下单多久之后才能下单
	 * @param max
	 *            :最多可预约到多久之后
	 * @param type
	 *            :下单类型
	 * @param IsImmediatelylineUpOpen
	 *            :(是否开启立即下单)
	 * @param UnitInterval
	 *            :分钟转盘的间隔
	 */
	public void setDuration(int mini, int max, int type,
			int IsImmediatelylineUpOpen, int UnitInterval) {
		// The bounds are in minutes. UnitInterval must be non-zero, since it is used as a divisor.
		this.IsImmediatelylineUpOpen = IsImmediatelylineUpOpen;
		miniInteger = mini;
		maxInteger = max;
		mType = type;
		this.UnitInterval = UnitInterval;
		Calendar mini1 = getInstance();
		mini1.add(Calendar.MINUTE, mini);
		int sMin = mini1.get(Calendar.MINUTE);
		int resultMin=sMin;
		// Rounds the earliest minute up within its ten to 5 or 10: 23 becomes 25 and 27 becomes
		// 30. A minute of 57 becomes 60, which the lenient Calendar rolls over to the next hour's
		// :00.
		if ((sMin % 10) != 0) {
			if (sMin % 10 <= 5) {
				resultMin=(sMin / 10) * 10 + 5;
			} else {
				resultMin=(sMin / 10) * 10 + 10;
			}
		}
		mini1.set(Calendar.MINUTE, resultMin);
		this.mini = mini1;

		// Yields the largest multiple of UnitInterval not above max. Example: minute 25, max 800
		// and interval 10 give 825/10 = 82, so 820, then 810, then 800.
		int eMin = (mini1.get(Calendar.MINUTE) + max) / UnitInterval;// 向下取整
		int actualeMin = (eMin * UnitInterval);// 分钟数是转盘间隔的倍数
		while (actualeMin > max) {
			actualeMin = actualeMin - UnitInterval;
		}
		Calendar mCalendar = getInstance();
		mCalendar.add(Calendar.MINUTE, actualeMin);
		// The end time is the snapshot plus that many minutes, with its minute truncated down to a
		// multiple of 10.
		mCalendar.set(Calendar.MINUTE, (mCalendar.get(Calendar.MINUTE) / 10 * 10));
		this.max = mCalendar;
		UpdateAdapter();
	}

	/**
	 * Changes that happen during a scroll are skipped. The rebuild then comes from
	 * onScrollingFinished once both wheels have stopped.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!isScrollings[0] && !isScrollings[1]) {
			UpdateAdapter();
		}
	}

	/**
	 * Scroll state of the day wheel [0] and the hour wheel [1].
	 */
	boolean[] isScrollings = { false, false };

	@Override
	public void onScrollingStarted(WheelView wheel) {
		if (wheel.equals(wheelViews[0])) {
			isScrollings[0] = true;
		} else if (wheel.equals(wheelViews[1])) {
			isScrollings[1] = true;
		}
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		if (wheel.equals(wheelViews[0])) {
			isScrollings[0] = false;
		} else if (wheel.equals(wheelViews[1])) {
			isScrollings[1] = false;
		}

		if (!isScrollings[0] && !isScrollings[1]) {
			UpdateAdapter();
		}
	}

	/**
	 * Every time here derives from currentMinu, which InitView sets once, so the bounds and
	 * getDate stay tied to when the view was created.
	 */
	public Calendar getInstance() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentMinu);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
