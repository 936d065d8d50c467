package cache.wind.eventtree.task;

import android.content.Context;
import android.text.TextUtils;

import cache.wind.eventtree.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Converts dates to the Chinese lunar calendar (years 1900 to 2100) and picks EventStore's texts.
 */
public final class EventFormatter {

	/**
	 * Solar-term constants C for 2000-2099, 小寒 first: the term falls on day floor(Y * 0.2422 + C)
	 * minus the leap days, with Y = year - 2000.
	 */
	public static final double[] termBases2000 = {5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1,
			5.52, 21.04, 5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438, 22.36,
			7.18, 21.94};

	/**
	 * Solar-term constants C for 1900-1999, as termBases2000 with Y = year - 1900.
	 */
	public static final double[] termBases1900 = {6.11, 20.84, 4.6295, 19.4599, 6.3826, 21.4155, 5.59,
			20.888, 6.318, 21.86, 6.5, 22.2, 7.928, 23.65, 8.35, 23.95, 8.44, 23.822, 9.098, 24.218, 8.218,
			23.08, 7.9, 22.6};

	/**
	 * Lunar years 1900 to 2100: bits 15 to 4 set for months 1 to 12 of 30 days (else 29), bits 3 to 0
	 * the leap month (0 for none), bit 16 set for a leap month of 30 days.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
			0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
			0x0d520}; // 2100

	/**
	 * 31 January 1900, the first day of lunar year 1900.
	 */
	private static final long BASE_MILLIS = utcMillis(1900, Calendar.JANUARY, 31);

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private EventFormatter() {
	}

	/**
	 * Days (29 or 30) of the ordinary, not leap, month 1 to 12 of a lunar year.
	 */
	public static int daysInMonth(int lunarYear, int lunarMonth) {
		return (LUNAR_INFO[lunarYear - 1900] & (0x10000 >> lunarMonth)) != 0 ? 30 : 29;
	}

	private static int leapMonthOf(int lunarYear) {
		return LUNAR_INFO[lunarYear - 1900] & 0xf;
	}

	private static int leapMonthDays(int lunarYear) {
		if (leapMonthOf(lunarYear) == 0) {
			return 0;
		}
		return (LUNAR_INFO[lunarYear - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int daysInYear(int lunarYear) {
		int days = leapMonthDays(lunarYear);
		for (int month = 1; month <= 12; month++) {
			days += daysInMonth(lunarYear, month);
		}
		return days;
	}

	private static long utcMillis(int year, int month, int day) {
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTimeInMillis();
	}

	/**
	 * Fills the store's lunar date and solar date fields (hour holds the solar year) and returns its
	 * getAllFields(); outside the table the lunar fields are 0 and this returns null.
	 */
	private static String[] fill(Calendar date, EventStore store) {
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		store.hour = year;
		store.monthIndex = month;
		store.dayIndex = day;
		store.termYear = 0;
		store.termMonth = 0;
		store.termDay = 0;
		store.leapMonth = false;

		// Days since the first day of lunar year 1900, taken off year by year, then month by month.
		long offset = (utcMillis(year, month, day) - BASE_MILLIS) / DAY_MILLIS;
		int lunarYear = 1900;
		while (offset >= 0 && lunarYear <= 2100 && offset >= daysInYear(lunarYear)) {
			offset -= daysInYear(lunarYear);
			lunarYear++;
		}
		if (offset < 0 || lunarYear > 2100) {
			return null;
		}
		int leapMonth = leapMonthOf(lunarYear);
		int lunarMonth = 1;
		boolean leap = false;
		int days = daysInMonth(lunarYear, lunarMonth);
		while (offset >= days) {
			offset -= days;
			// The leap month follows the ordinary month of the same number.
			if (!leap && lunarMonth == leapMonth) {
				leap = true;
				days = leapMonthDays(lunarYear);
			} else {
				leap = false;
				lunarMonth++;
				days = daysInMonth(lunarYear, lunarMonth);
			}
		}
		store.termYear = lunarYear;
		store.termMonth = lunarMonth;
		store.termDay = (int) offset + 1;
		store.leapMonth = leap;
		return store.getAllFields();
	}

	/**
	 * The day's label: a lunar special day (none in a leap month), else a solar festival, else a
	 * solar term; "" when the day has none.
	 */
	public static String getFestivalText(Calendar date, EventStore store) {
		String[] fields = fill(date, store);
		if (fields == null) {
			return "";
		}
		if (!store.leapMonth && !TextUtils.isEmpty(fields[3])) {
			return fields[3];
		}
		return TextUtils.isEmpty(fields[4]) ? fields[5] : fields[4];
	}

	/**
	 * The lunar day name, or the month name on the first day of a lunar month.
	 */
	public static String getLunarText(Calendar date, EventStore store) {
		return fill(date, store) == null ? "" : store.formatDateWithLeap(true);
	}

	/**
	 * Lunar year, month and day of the date, followed by its label from getFestivalText if any.
	 */
	public static String buildSubtitle(Context context, Calendar date, EventStore store) {
		String festival = getFestivalText(date, store);
		if (store.termYear == 0) {
			return "";
		}
		String lunarDate = context.getString(R.string.lunar_date, store.getGanZhiYear(), store.getZodiac(),
				store.getMonthName(), store.formatDateWithLeap(false));
		return TextUtils.isEmpty(festival) ? lunarDate : lunarDate + " " + festival;
	}
}
