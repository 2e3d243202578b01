/*
 * Static helpers that check user input against regular expressions (numbers, passwords, phone
 * numbers, e-mail addresses), turn "yyyy-MM-dd HH:mm:ss" strings into epoch milliseconds,
 * calendars and Chinese day labels, and fill {$...} placeholders in URL templates from application
 * and order state. Most parsing methods catch ParseException and fall back to the current time or
 * a default value instead of throwing. getQueueOrderTime builds on getOrderTime, formatTime on
 * getCalendar, timeDifferences on getStringToDate, and checkPsw2 on isLetterFirst. getDate
 * compares against the static date string set when the class loads.
 */
package com.milanix.paotui.lib.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.model.OrderModel;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtile {

	/**
	 * Matches exactly 11 digits: a '1', then one of 3, 4, 5, 7, 8 or 9, then nine more digits. The
	 * field is public and non-final, so checkMobile uses whatever value it holds at call time.
	 */
	public static String MOBILE_PATTERN = "^(13[0-9]|14[0-9]|17[0-9]|15[0-9]|18[0-9]|19[0-9])\\d{8}$";

	static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Today's date, formatted once when the class loads; getDate measures against this value, so
	 * it stays the load day even if the process runs past midnight.
	 */
	static String date = sDateFormat.format(new java.util.Date());

	public static boolean isNumeric(String str) {
		// The * quantifier lets an empty string match, so isNumeric("") returns true.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 是否包含GB2312编码的字符
	 */
	public boolean vd(String str) {
		boolean isGB2312 = false;
		// Each character is encoded on its own with the platform default charset, and only
		// two-byte results are tested; the first one whose lead byte lies in 0x81–0xFE and trail
		// byte in 0x40–0xFE ends the loop with true.
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			byte[] bytes = ("" + chars[i]).getBytes();
			if (bytes.length == 2) {
				int[] ints = new int[2];
				// Masking with 0xff turns each signed byte into 0–255, so the comparisons against
				// 0x81 and higher can succeed.
				ints[0] = bytes[0] & 0xff;
				ints[1] = bytes[1] & 0xff;
				if (ints[0] >= 0x81 && ints[0] <= 0xFE && ints[1] >= 0x40
						&& ints[1] <= 0xFE) {
					isGB2312 = true;
					break;
				}
			}
		}
		return isGB2312;
	}

	/**
	 * 由字母、数字、下划线或减号组成，6到18位
	 * 
	 * @param Str
	 *            输入的字符串
	 * @return 返回是否为密码或者登陆名
	 */
	public static boolean checkPsw(String Str) {

		// The whole string must be 6 to 18 characters drawn from letters, digits, underscore and
		// hyphen; e.g. "ab_c-1" passes and "abc12" (5 characters) fails.
		String pattern = "^[a-zA-Z0-9_-]{6,18}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(Str);

		return m.matches();
	}

	/**
	 * 由字母或数字组成，最少6位，不能全部都为字母或全部都为数字
	 * 
	 * @param Str
	 *            输入的字符串
	 * @return 返回是否为密码或者登陆名
	 */
	public static boolean checkPsw2(String Str) {

		// The length is rejected first, which also guarantees that isLetterFirst receives a
		// non-empty string.
		if (Str.length() < 6 || Str.length() > 22) {
			return false;
		}

		if (!isLetterFirst(Str)) {
			return false;
		}

		/*
		 * 由字母或数字组成，最少6位，不能全部都为字母或全部都为数字
		 */
		String pattern = "^[a-zA-Z0-9]{6,18}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(Str);

		if (!m.matches()) {
			return false;
		}

		// A string that passes the letters-and-digits pattern but is made only of letters, e.g.
		// "abcdefg", is rejected here.
		String patternLetter = "^[a-zA-Z]{6,18}$";
		Pattern pLetter = Pattern.compile(patternLetter);
		Matcher mLetter = pLetter.matcher(Str);

		if (mLetter.matches()) {
			return false;
		}

		String patternNumber = "^[0-9]{6,18}$";
		Pattern pNumber = Pattern.compile(patternNumber);
		// Pattern.matches is a static call reached through the instance; mNumber is non-null only
		// when Str is all digits, which makes the method return false.
		Matcher mNumber = pNumber.matches(patternNumber, Str) ? Pattern.compile(
				patternNumber).matcher(Str) : null;

		if (mNumber != null) {
			return false;
		}

		return true;
	}

	// 字符串首字母为英文
	public static boolean isLetterFirst(String pwd) {

		String patternString = "^[a-zA-Z]";
		Pattern p = Pattern.compile(patternString);
		// Only the first character is matched; substring(0, 1) throws
		// StringIndexOutOfBoundsException on an empty string.
		Matcher m = p.matcher(pwd.substring(0, 1));

		return m.matches();
	}

	/**
	 * 检测手机号码
	 *
	 * @param Str 输入的字符串
	 * @return 返回是否为手机号码
	 */
	public static boolean checkMobile(String Str) {
		Pattern p = Pattern.compile(MOBILE_PATTERN);
		Matcher m = p.matcher(Str);
		return m.matches();
	}

	/**
	 * 验证邮箱地址是否正确
	 */
	public static boolean isEmail(String email) {
		// The local part allows letters, digits, _, - and '.'; the domain is either a bracketed
		// dotted-number prefix or dot-terminated labels, followed by a 2–4 letter ending or a 1–3
		// digit number, with an optional closing bracket.
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 取两个时间的差值
	 *
	 * @param bigTime   大的时间
	 * @param smallTime 小的时间
	 * @return 秒数
	 */
	public static int timeDifferences(String bigTime, String smallTime) {
		// The result is whole seconds, bigTime minus smallTime, and is negative if the order is
		// reversed; e.g. 10:00:00 and 09:58:30 on the same day give 90. An unparsable string
		// counts as the current time.
		return (int) ((getStringToDate(bigTime) - getStringToDate(smallTime)) / 1000);
	}

	/**
	 * 转换时间，解析失败时返回当前时间
	 *
	 * @param time 时间字符串
	 */
	public static long getStringToDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Starts as now, so a ParseException leaves the current time as the result.
		Date date = new Date();
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	public static long getStringToDateMinute(String time) {
		// Same fallback as getStringToDate, but for strings without seconds, such as a time ending
		// in "14:30".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date();
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * 获取现在时间
	 *
	 * @return 返回短时间字符串格式yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = new Date(System.currentTimeMillis());

		// An empty string is returned only if formatting throws.
		String result = "";
		try {
			result = sdf.format(date);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 获取与今天相差的天数
	 */
	public static int getDate(String big) {
		int days = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = df.parse(big);
			Date d2 = df.parse(date);
			long diff = d1.getTime() - d2.getTime();
			// Whole days from the load-day date to big, truncated toward zero; e.g. two days later
			// gives 2 and one day earlier gives -1. An unparsable big returns 0.
			long day = diff / (24 * 60 * 60 * 1000);
			days = (int) day;
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	/**
	 * 获取时间差，返回中文格式day:今天,明天,后天 0,1,2;再者日期,小时:分与现在时间相比较
	 *
	 * @param sysTime       当前时间
	 * @param subscribeTime 订单时间
	 * @return String
	 */
	public static String getOrderTime(String sysTime, String subscribeTime, BaseApplication app) {

		String[] noonStrings = new String[]{"今天", "明天", "后天"};
		String[] oldStrings = new String[]{"昨天"};

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = null;
		// Starts at 1; if either parse throws it keeps this value, so the label becomes 明天 and gc
		// still holds the current time.
		int duration = 1;
		GregorianCalendar gc = new GregorianCalendar();

		GregorianCalendar startGc = new GregorianCalendar();

		boolean isSameYear = false;
		try {
			long cost_time;
			Date startTime = df.parse(sysTime);
			currentDate = df.parse(subscribeTime);

			startGc.setTime(startTime);
			gc.setTime(currentDate);

			// isSameYear decides whether the fallback date label includes the year.
			if (startGc.get(Calendar.YEAR) == gc.get(Calendar.YEAR)) {
				isSameYear = true;
			} else {
				isSameYear = false;
			}
			// Truncating sysTime to midnight makes the difference count calendar days from the
			// start of that day, not 24-hour spans from the exact time.
			startTime.setHours(0);
			startTime.setMinutes(0);
			startTime.setSeconds(0);

			cost_time = gc.getTimeInMillis() - startTime.getTime();

			// Integer division truncates toward zero, so negative differences get an extra -1 to
			// round down: 5 hours before that midnight gives 0 - 1 = -1, and 30 hours before gives
			// -1 - 1 = -2.
			if (cost_time < 0) {
				duration = (int) (cost_time / (1000 * 60 * 60 * 24)) - 1;
			} else
				duration = (int) (cost_time / (1000 * 60 * 60 * 24));
		} catch (Exception e) {
		}

		StringBuffer stringBuffer = new StringBuffer();

		// Maps -1 to index 0 (昨天); -2 becomes index 1, which is past oldStrings, so it falls
		// through to a month-day date.
		if (duration < 0) {
			duration = Math.abs(duration) - 1;
			if (duration < oldStrings.length) {
				stringBuffer.append(oldStrings[duration]);
			} else {
				if (isSameYear)
					stringBuffer.append(String.format("%02d-%02d", gc.get(Calendar.MONTH) + 1, gc.get(Calendar.DATE)));
				else
					stringBuffer.append(String.format("%02d-%02d-%02d", gc.get(Calendar.YEAR), gc.get(Calendar.MONTH) + 1, gc.get(Calendar.DATE)));
			}
		} else {
			// 0, 1 and 2 days ahead pick 今天, 明天 and 后天; e.g. 30 hours after that midnight gives 1
			// and 明天. Three or more days shows the date instead.
			if (duration < noonStrings.length) {
				stringBuffer.append(noonStrings[duration]);
			} else {
				if (isSameYear)
					stringBuffer.append(String.format("%02d-%02d", gc.get(Calendar.MONTH) + 1, gc.get(Calendar.DATE)));
				else
					stringBuffer.append(String.format("%02d-%02d-%02d", gc.get(Calendar.YEAR), gc.get(Calendar.MONTH) + 1, gc.get(Calendar.DATE)));
			}
		}


		// The clock time is appended only when subscribeTime parsed, because only then does gc
		// hold that time, e.g. " 09:05".
		if (currentDate != null) {
			stringBuffer.append(String.format(" %02d:%02d", gc.get(Calendar.HOUR_OF_DAY), gc.get(Calendar.MINUTE)));
		}

		return stringBuffer.toString();
	}

	/**
	 * 替换URL中的变量
	 */
	public static String getFormateString(String source, BaseApplication app,
			String orderID) {
		// Each {$...} placeholder is replaced wherever it occurs. City and county are URL-encoded,
		// the other values are inserted as returned, and {$plat} always becomes "1".
		String result = source
				.replace("{$usertoken}", app.getBaseUserConfig().getToken())
				.replace("{$city}", URLEncoder.encode(app.getLocationBean().getCity()))
				.replace("{$country}", URLEncoder.encode(app.getLocationBean().getCounty()))
				.replace("{$ver}", DeviceUtils.getVersionWithPlam(app))
				.replace("{$orderid}", orderID)
				.replace("{$userid}", app.getBaseUserConfig().getUUserId())
				.replace("{$usertype}",
						"" + app.getBaseUserConfig().getUserType())
				.replace("{$mobile}", app.getBaseUserConfig().getUserPhone())
				.replace("{$ctype}", "" + app.getBaseSystemConfig().getCtype())
				.replace("{$plat}", "1")
		;
		return result;
	}

	/**
	 * 用订单信息替换URL中的变量
	 */
	public static String getFormateString(String source, BaseApplication app,
			OrderModel orderModel) {
		// Unlike the orderID overload, {$city} here takes the order's city name without URL
		// encoding, and {$cityid} and {$ordercode} come from the order.
		return source.replace("{$cityid}", String.valueOf(orderModel
				.getCityID()))
				.replace("{$ordercode}", orderModel.getOrder())
				.replace("{$city}", orderModel.getCityName())
				.replace("{$ctype}",
						String.valueOf(app.getBaseSystemConfig().getCtype()))
				.replace("{$usertoken}", app.getBaseUserConfig().getToken())
				.replace("{$plat}", "1")
				.replace("{$ver}", DeviceUtils.getVersionWithPlam(app));
	}

	public static String[] getSpliteString(String text) {
		try {
			// Splits on a literal '|' (escaped because | means alternation in a regex);
			// String.split drops trailing empty pieces, and null comes back only when split
			// throws, e.g. for a null text.
			String[] ss = text.split("\\|");
			if (ss != null)
				return ss;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 格式化显示时间
	 *
	 * @param time
	 *            传入 yyyy-MM-dd HH:mm:ss 时间，返回 MM月dd日 HH:mm时间
	 */
	public static String formatTime(String time) {
		try {
			// getCalendar falls back to the current time on a ParseException, so a malformed time
			// is shown as now; the input comes back unchanged only if some other exception is
			// thrown.
			Calendar cal = getCalendar(time);
			SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH:mm");
			time = df.format(cal.getTime());
		} catch (Exception ex) {

		}
		return time;
	}

	/**
	 * pattenString传入 yyyy-MM-dd HH:mm:ss 时间
	 *
	 * @return 返回日历
	 */
	public static Calendar getCalendar(String time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(df.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}


	/**
	 * 获取队列订单时间范围
	 *
	 * @param sysTime       系统时间
	 * @param subscribeTime 起点时间
	 * @param subscribeEndTime 终点时间
	 * @param app           BaseApplication
	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getQueueOrderTime(String sysTime,
            String subscribeTime, String subscribeEndTime,
            BaseApplication app) {
		String QueueTime;
		try {
			//判断起点时间和终点时间是否为同一天
			String dayOfStrTime = subscribeTime.split(" ")[0];
			String dayOfEndTime = subscribeEndTime.split(" ")[0];
			if(dayOfStrTime.equals(dayOfEndTime)) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = df.parse(subscribeEndTime);
				// On the same day the end keeps only its HH:mm, e.g. "今天 09:00-11:30".
				QueueTime = getOrderTime(sysTime, subscribeTime, app) + "-" + String.format("%02d:%02d",date.getHours(), date.getMinutes());
			}
			else
				QueueTime = getOrderTime(sysTime, subscribeTime, app) + "-"
						+ getOrderTime(sysTime, subscribeEndTime, app);
		} catch (Exception e) {
			// Any exception in the same-day path falls back to two full labels; getOrderTime
			// itself catches its own parse errors.
			QueueTime = getOrderTime(sysTime, subscribeTime, app) + "-"
					+ getOrderTime(sysTime, subscribeEndTime, app);
		}
		return QueueTime;
	}

	public static long getTime(String sysTime) {
		// Defaults to now, and keeps that value when sysTime is null, empty or fails to parse.
		long time=System.currentTimeMillis();
		try {
			if(!TextUtils.isEmpty(sysTime)){
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = df.parse(sysTime);
				time=date.getTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
}
