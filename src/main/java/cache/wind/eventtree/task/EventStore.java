/*
 * Turns the date fields a caller sets on an instance into display strings. The constructor fills
 * static name tables from Android string resources once per process. formatMonthName and
 * formatMonthDay build text from those tables. getFestival, getSpecialDay and getSolarTermName
 * each map a matching month and day to a single resource string. getAllFields gathers six of these
 * results; EventFormatter supplies the term bases and month lengths.
 */
package cache.wind.eventtree.task;

import android.content.Context;

import cache.wind.eventtree.R;

public final class EventStore {

	/**
	 * Used only to look up string resources by id.
	 */
	private final Context resources;

	/**
	 * Ten entries, indexed by cycleIndex % 10 in ganZhiOfYear.
	 */
	private static final String stems[] = { "\u7532", "\u4e59", "\u4e19", "\u4e01",
			"\u620a", "\u5df1", "\u5e9a", "\u8f9b", "\u58ec", "\u7678" };
	/**
	 * Twelve entries, indexed by cycleIndex % 12 in ganZhiOfYear.
	 */
	private static final String branches[] = { "\u5b50", "\u4e11", "\u5bc5", "\u536f",
			"\u8fb0", "\u5df3", "\u5348", "\u672a", "\u7533", "\u9149", "\u620c",
			"\u4ea5" };

	/**
	 * Static tables, null until the first instance's loadNames fills them; every later instance
	 * reuses those strings, whatever Context it was given.
	 */
	private static String numberNames[] = null;
	private static String tenDayNames[] = null;
	private static String zodiacNames[] = null;
	private static String solarTermNames[] = null;
	private static String leapPrefix = null;
	private static String monthSuffix = null;
	private static String firstMonthName = null;
	public final double yearCoefficient = 0.2422D;

	/**
	 * Public fields the caller sets before formatting; getAllFields treats a zero termYear,
	 * termMonth or termDay as unset.
	 */
	public int termYear = 0;
	public int termMonth = 0;
	public int termDay = 0;
	public int hour = 0;

	/**
	 * Read by getFestival and getSolarTermName, where monthIndex 0 is a valid month.
	 */
	public int monthIndex = 0;
	public int dayIndex = 0;

	/**
	 * When true, formatMonthName puts leapPrefix in front of the month name.
	 */
	public boolean leapMonth = false;

	public EventStore(Context resources) {
		this.resources = resources;
		loadNames();
	}

	private String getResourceString(int resId) {
		return this.resources.getString(resId);
	}

	/**
	 * Each table is filled only while its static field is null, so the resource lookups happen
	 * once. numberNames serves both as digits, at indices 0 to 9 in formatMonthDay, and as month
	 * names, at indices 1 to 11 in formatMonthName.
	 */
	private void loadNames() {
		if (numberNames == null) {
			numberNames = new String[12];
			numberNames[0] = getResourceString(R.string.bo);
			numberNames[1] = getResourceString(R.string.bs);
			numberNames[2] = getResourceString(R.string.bt);
			numberNames[3] = getResourceString(R.string.bu);
			numberNames[4] = getResourceString(R.string.bv);
			numberNames[5] = getResourceString(R.string.bw);
			numberNames[6] = getResourceString(R.string.bx);
			numberNames[7] = getResourceString(R.string.by);
			numberNames[8] = getResourceString(R.string.bz);
			numberNames[9] = getResourceString(R.string.bp);
			numberNames[10] = getResourceString(R.string.bq);
			numberNames[11] = getResourceString(R.string.br);
		}

		if (tenDayNames == null) {
			// Five entries; formatMonthDay picks one by day / 10, which is 0 to 3 for days up to
			// 30, and uses indices 0, 1 and 4 for days 10 and 20.
			tenDayNames = new String[5];
			tenDayNames[0] = getResourceString(R.string.c0);
			tenDayNames[1] = getResourceString(R.string.c1);
			tenDayNames[2] = getResourceString(R.string.c2);
			tenDayNames[3] = getResourceString(R.string.c3);
			tenDayNames[4] = getResourceString(R.string.c4);
		}

		if (zodiacNames == null) {
			zodiacNames = new String[12];
			zodiacNames[0] = getResourceString(R.string.b8);
			zodiacNames[1] = getResourceString(R.string.b9);
			zodiacNames[2] = getResourceString(R.string.bb);
			zodiacNames[3] = getResourceString(R.string.bc);
			zodiacNames[4] = getResourceString(R.string.bd);
			zodiacNames[5] = getResourceString(R.string.be);
			zodiacNames[6] = getResourceString(R.string.bf);
			zodiacNames[7] = getResourceString(R.string.bg);
			zodiacNames[8] = getResourceString(R.string.bh);
			zodiacNames[9] = getResourceString(R.string.bi);
			zodiacNames[10] = getResourceString(R.string.b_);
			zodiacNames[11] = getResourceString(R.string.ba);
		}

		if (leapPrefix == null) {
			leapPrefix = getResourceString(R.string.dk);
		}

		if (monthSuffix == null) {
			monthSuffix = getResourceString(R.string.dm);
		}

		if (firstMonthName == null) {
			firstMonthName = getResourceString(R.string.fc);
		}

		// Filled in the same order of resource ids that getSolarTermName returns, so
		// solarTermNames[i] holds the same string that method returns for term i.
		if (solarTermNames == null) {
			solarTermNames = new String[24];
			solarTermNames[0] = getResourceString(R.string.e6);
			solarTermNames[1] = getResourceString(R.string.e7);

			solarTermNames[2] = getResourceString(R.string.eh);
			solarTermNames[3] = getResourceString(R.string.em);

			solarTermNames[4] = getResourceString(R.string.en);
			solarTermNames[5] = getResourceString(R.string.eo);

			solarTermNames[6] = getResourceString(R.string.ep);
			solarTermNames[7] = getResourceString(R.string.eq);

			solarTermNames[8] = getResourceString(R.string.er);
			solarTermNames[9] = getResourceString(R.string.es);

			solarTermNames[10] = getResourceString(R.string.e8);
			solarTermNames[11] = getResourceString(R.string.e9);

			solarTermNames[12] = getResourceString(R.string.e_);
			solarTermNames[13] = getResourceString(R.string.ea);

			solarTermNames[14] = getResourceString(R.string.eb);
			solarTermNames[15] = getResourceString(R.string.ec);

			solarTermNames[16] = getResourceString(R.string.ed);
			solarTermNames[17] = getResourceString(R.string.ee);

			solarTermNames[18] = getResourceString(R.string.ef);
			solarTermNames[19] = getResourceString(R.string.eg);

			solarTermNames[20] = getResourceString(R.string.ei);
			solarTermNames[21] = getResourceString(R.string.ej);

			solarTermNames[22] = getResourceString(R.string.ek);
			solarTermNames[23] = getResourceString(R.string.el);
		}
	}

	/**
	 * Reports only the special-day name for termYear, termMonth and termDay, or an empty string
	 * when none matches.
	 */
	public String formatDate() {
		String result = getSpecialDay(this.termYear, this.termMonth,
				this.termDay);
		return result;
	}

	/**
	 * Returns the name of the term whose computed day equals dayIndex, or an empty string if no
	 * term matches. Term i is accepted only when monthIndex equals i / 2, so each month is checked
	 * against its own two terms.
	 */
	public String getSolarTermName(int year) {
		int yearOffset = 0;
		double termBases[];
		int termIndex;
		String result = "";
		int termDayOfMonth;
		// Years from 2000 on count from 2000 against termBases2000; all earlier years count from
		// 1900 against termBases1900. For example, 2023 gives yearOffset 23.
		if (year > 1999) {
			yearOffset = year - 2000;
			termBases = EventFormatter.termBases2000;

		} else {
			yearOffset = year - 1900;
			termBases = EventFormatter.termBases1900;
		}

		for (termIndex = 0; termIndex < termBases.length; termIndex++) {
			// Day of the term: floor(Y * 0.2422 + C) minus the leap days so far
			if (termIndex < 4) {
				// The first four terms, which the checks tie to monthIndex 0 and 1, subtract
				// (yearOffset - 1) / 4 instead of yearOffset / 4. Integer division gives 0 for
				// yearOffset 4, where the later terms subtract 1. For yearOffset 0 it gives -1 /
				// 4, which Java truncates to 0.
				termDayOfMonth = (int) Math.floor(yearOffset * 0.2422D + termBases[termIndex]
						- (yearOffset - 1) / 4);
			} else {
				termDayOfMonth = (int) Math.floor((double) (yearOffset * 0.2422 + termBases[termIndex]
						- yearOffset / 4));
			}

			// Each check pairs a termIndex with its month and its own resource string; the first
			// match breaks out of the loop.
			if ((this.monthIndex == 0) && (this.dayIndex == termDayOfMonth) && (termIndex == 0)) {
				result = getResourceString(R.string.e6);
				break;
			}

			if ((this.monthIndex == 0) && (this.dayIndex == termDayOfMonth) && (termIndex == 1)) {
				result = getResourceString(R.string.e7);
				break;
			}

			if ((this.monthIndex == 1) && (this.dayIndex == termDayOfMonth) && (termIndex == 2)) {
				result = getResourceString(R.string.eh);
				break;
			}

			if ((this.monthIndex == 1) && (this.dayIndex == termDayOfMonth) && (termIndex == 3)) {
				result = getResourceString(R.string.em);
				break;
			}

			if ((this.monthIndex == 2) && (this.dayIndex == termDayOfMonth) && (termIndex == 4)) {
				result = getResourceString(R.string.en);
				break;
			}

			if ((this.monthIndex == 2) && (this.dayIndex == termDayOfMonth) && (termIndex == 5)) {
				result = getResourceString(R.string.eo);
				break;
			}

			if ((this.monthIndex == 3) && (this.dayIndex == termDayOfMonth) && (termIndex == 6)) {
				result = getResourceString(R.string.ep);
				break;
			}
			if ((this.monthIndex == 3) && (this.dayIndex == termDayOfMonth) && (termIndex == 7)) {
				result = getResourceString(R.string.eq);
				break;
			}
			if ((this.monthIndex == 4) && (this.dayIndex == termDayOfMonth) && (termIndex == 8)) {
				result = getResourceString(R.string.er);
				break;
			}
			if ((this.monthIndex == 4) && (this.dayIndex == termDayOfMonth) && (termIndex == 9)) {
				result = getResourceString(R.string.es);
				break;
			}

			if ((this.monthIndex == 5) && (this.dayIndex == termDayOfMonth) && (termIndex == 10)) {
				result = getResourceString(R.string.e8);
				break;
			}

			if ((this.monthIndex == 5) && (this.dayIndex == termDayOfMonth) && (termIndex == 11)) {
				result = getResourceString(R.string.e9);
				break;
			}

			if ((this.monthIndex == 6) && (this.dayIndex == termDayOfMonth) && (termIndex == 12)) {
				result = getResourceString(R.string.e_);
				break;
			}

			if ((this.monthIndex == 6) && (this.dayIndex == termDayOfMonth) && (termIndex == 13)) {
				result = getResourceString(R.string.ea);
				break;
			}

			if ((this.monthIndex == 7) && (this.dayIndex == termDayOfMonth) && (termIndex == 14)) {
				result = getResourceString(R.string.eb);
				break;
			}

			if ((this.monthIndex == 7) && (this.dayIndex == termDayOfMonth) && (termIndex == 15)) {
				result = getResourceString(R.string.ec);
				break;
			}

			if ((this.monthIndex == 8) && (this.dayIndex == termDayOfMonth) && (termIndex == 16)) {
				result = getResourceString(R.string.ed);
				break;
			}

			if ((this.monthIndex == 8) && (this.dayIndex == termDayOfMonth) && (termIndex == 17)) {
				result = getResourceString(R.string.ee);
				break;
			}

			if ((this.monthIndex == 9) && (this.dayIndex == termDayOfMonth) && (termIndex == 18)) {
				result = getResourceString(R.string.ef);
				break;
			}

			if ((this.monthIndex == 9) && (this.dayIndex == termDayOfMonth) && (termIndex == 19)) {
				result = getResourceString(R.string.eg);
				break;
			}

			if ((this.monthIndex == 10) && (this.dayIndex == termDayOfMonth) && (termIndex == 20)) {
				result = getResourceString(R.string.ei);
				break;
			}

			if ((this.monthIndex == 10) && (this.dayIndex == termDayOfMonth) && (termIndex == 21)) {
				result = getResourceString(R.string.ej);
				break;
			}

			if ((this.monthIndex == 11) && (this.dayIndex == termDayOfMonth) && (termIndex == 22)) {
				result = getResourceString(R.string.ek);
				break;
			}

			// The last check is inverted: any mismatch continues the loop, and a match returns
			// term 23's name.
			if ((this.monthIndex != 11) || (this.dayIndex != termDayOfMonth) || (termIndex != 23)) {
				continue;
			}

			result = getResourceString(R.string.el);
			break;
		}

		return result;
	}

	/**
	 * Maps one fixed month and day pair to a resource string, or returns an empty string. The
	 * month is compared from 0, since getSolarTerm passes monthIndex; for example, month 11 and
	 * day 25 give R.string.c6.
	 */
	public String getFestival(int month, int day) {
		String str = "";
		if ((month == 0) && (day == 1)) {
			str = getResourceString(R.string.dq);
		} else if ((month == 1) && (day == 14)) {
			str = getResourceString(R.string.f7);
		} else if ((month == 2) && (day == 8)) {
			str = getResourceString(R.string.f8);
		} else if ((month == 2) && (day == 12)) {
			str = getResourceString(R.string.bk);
		} else if ((month == 4) && (day == 1)) {
			str = getResourceString(R.string.dj);
		} else if ((month == 4) && (day == 4)) {
			str = getResourceString(R.string.fa);
		} else if ((month == 5) && (day == 1)) {
			str = getResourceString(R.string.bn);
		} else if ((month == 7) && (day == 1)) {
			str = getResourceString(R.string.bl);
		} else if ((month == 8) && (day == 10)) {
			str = getResourceString(R.string.e5);
		} else if ((month == 9) && (day == 1)) {
			str = getResourceString(R.string.dn);
		} else if ((month == 11) && (day == 25)) {
			str = getResourceString(R.string.c6);
		}

		return str;
	}

	/**
	 * The same kind of lookup on months numbered from 1; the year matters only for the last
	 * branch.
	 */
	public String getSpecialDay(int year, int month, int day) {
		String str = "";

		if ((month == 1) && (day == 1)) {
			str = getResourceString(R.string.c7);
		} else if ((month == 1) && (day == 15)) {
			str = getResourceString(R.string.fb);
		} else if ((month == 5) && (day == 5)) {
			str = getResourceString(R.string.cc);
		} else if ((month == 7) && (day == 7)) {
			str = getResourceString(R.string.e0);
		} else if ((month == 8) && (day == 15)) {
			str = getResourceString(R.string.fd);
		} else if ((month == 9) && (day == 9)) {
			str = getResourceString(R.string.c5);
		} else if ((month == 12) && (day == 8)) {
			str = getResourceString(R.string.di);
		} else if ((month == 12) && (day == 23)) {
			str = getResourceString(R.string.f9);
		} else if ((month == 12)
				&& (day == EventFormatter.daysInMonth(year, month))) {
			// This branch is checked last, so days 8 and 23 of month 12 keep their own names.
			// Otherwise the day must equal the length of month 12 that EventFormatter.daysInMonth
			// reports for that year.
			str = getResourceString(R.string.c8);
		}

		return str;
	}

	/**
	 * Days above 30 give an empty string, and day 1 with withMonth gives the month name. Any other
	 * day joins tenDayNames[day / 10] with numberNames[(day + 9) % 10]. For example, day 13 gives
	 * tenDayNames[1] + numberNames[2], and day 30 gives tenDayNames[3] + numberNames[9].
	 */
	public String formatMonthDay(int month, int day, boolean leap,
			boolean withMonth) {
		String result = "";

		if (day > 30)
			return result;

		if ((day == 1) && (withMonth)) {
			result = formatMonthName(month, leap);
		} else if (day == 10) {
			result = tenDayNames[0] + tenDayNames[1];
		} else if (day == 20) {
			result = tenDayNames[4] + tenDayNames[1];
		} else {
			result = tenDayNames[(day / 10)] + numberNames[((day + 9) % 10)];
		}

		return result;
	}

	/**
	 * Month 1 uses firstMonthName, and months 2 to 12 use numberNames[month - 1]. A month of 0 or
	 * less, or above 12, indexes outside the 12-entry array and throws.
	 */
	public String formatMonthName(int month, boolean leap) {
		String result = (leap ? leapPrefix : "")
				+ (month == 1 ? firstMonthName : numberNames[(month - 1)])
				+ monthSuffix;
		return result;
	}

	/**
	 * withLeap is passed on as formatMonthDay's withMonth flag, so true turns day 1 into the month
	 * name.
	 */
	public String formatDateWithLeap(boolean withLeap) {
		return formatMonthDay(this.termMonth, this.termDay, this.leapMonth,
				withLeap);
	}

	/**
	 * Looks up the fixed-date table of getFestival, not the computed terms of getSolarTermName.
	 */
	public String getSolarTerm() {
		return getFestival(this.monthIndex, this.dayIndex);
	}

	/**
	 * For example, 2000 gives (2000 - 4) % 12 = 4, so zodiacNames[4] is returned. A year below 4
	 * makes the index negative and throws.
	 */
	public final String getZodiacName(int year) {
		return zodiacNames[((year - 4) % 12)];
	}

	public final String getZodiac() {
		return getZodiacName(this.termYear);
	}

	public String formatYearNumber(int year) {
		return String.valueOf(year);
	}

	public String getMonthName() {
		String result = formatMonthName(this.termMonth, this.leapMonth);
		return result;
	}

	/**
	 * The offset of 36 maps 1900 to stems[6] and branches[0]; 2000 gives 136, so stems[6] and
	 * branches[4]. Years before 1864 make the index negative.
	 */
	public String ganZhiOfYear(int year) {
		int cycleIndex = year - 1900 + 36;
		String result = stems[(cycleIndex % 10)] + branches[(cycleIndex % 12)];
		return result;
	}

	public String getYearNumber() {
		String result = formatYearNumber(this.termYear);
		return result;
	}

	/**
	 * Returns null while termYear, termMonth or termDay is still 0. Otherwise it returns six
	 * strings in this order: year number, month name, day text without the month name, special
	 * day, the getFestival result, and getSolarTermName called with hour.
	 */
	public String[] getAllFields() {
		String result[] = null;

		if ((this.termYear == 0) || (this.termMonth == 0)
				|| (this.termDay == 0)) {
			return result;
		}

		result = new String[6];

		result[0] = getYearNumber();
		result[1] = getMonthName();
		result[2] = formatDateWithLeap(false);
		result[3] = formatDate();
		result[4] = getSolarTerm();
		result[5] = getSolarTermName(this.hour);

		return result;
	}

	public String getGanZhiYear() {
		String result = ganZhiOfYear(this.termYear);
		return result;
	}
}
