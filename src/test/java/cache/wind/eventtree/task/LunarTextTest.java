package cache.wind.eventtree.task;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lunar labels of the month page's day cells, asked for as EventDecorator asks: the festival
 * text first, the lunar day name when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class LunarTextTest {

    private final EventStore store = new EventStore(RuntimeEnvironment.getApplication());

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth);
        return c;
    }

    @Test
    public void firstDayOfTheFirstMonthIsSpringFestival() {
        assertEquals("春节", EventFormatter.getFestivalText(day(2024, Calendar.FEBRUARY, 10), store));
        assertEquals(1, store.termMonth);
        assertEquals(1, store.termDay);
    }

    @Test
    public void lastDayOfTheTwelfthMonthIsNewYearsEve() {
        assertEquals("除夕", EventFormatter.getFestivalText(day(2024, Calendar.FEBRUARY, 9), store));
        assertEquals(12, store.termMonth);
        assertEquals(30, store.termDay);
    }

    @Test
    public void solarTermDay() {
        assertEquals("立春", EventFormatter.getFestivalText(day(2024, Calendar.FEBRUARY, 4), store));
    }

    @Test
    public void plainDayGivesItsLunarDayName() {
        Calendar c = day(2024, Calendar.FEBRUARY, 20);
        assertEquals("", EventFormatter.getFestivalText(c, store));
        assertEquals("十一", EventFormatter.getLunarText(c, store));
    }

    @Test
    public void leapMonthIsNamedOnItsFirstDay() {
        // 22 March 2023 opens the leap second month.
        assertEquals("闰二月", EventFormatter.getLunarText(day(2023, Calendar.MARCH, 22), store));
    }

    @Test
    public void leapMonthHasNoLunarFestival() {
        // 27 June 2028 is the fifth day of the leap fifth month, not the Dragon Boat Festival.
        assertEquals("", EventFormatter.getFestivalText(day(2028, Calendar.JUNE, 27), store));
        assertEquals(5, store.termDay);
    }

    @Test
    public void daysOutsideTheTableHaveNoLabel() {
        // The month widget scrolls far beyond 1900-2100.
        assertEquals("", EventFormatter.getLunarText(day(1850, Calendar.MAY, 1), store));
        assertEquals("", EventFormatter.getFestivalText(day(2150, Calendar.MAY, 1), store));
    }
}
