/*
 * Tests parsing and formatting through DateConverter and DateFormatter, and the arithmetic,
 * comparison and validation helpers in DateUtil along with its client address lookup. One test
 * parses with the default format from many threads at once. Another covers leap years, negative
 * differences, midnight in a named zone under a changed default locale, and a forwarded-for
 * header.
 */
package com.nv.framework.util.text;

import static org.junit.Assert.*;

import com.nv.framework.util.DateUtil;
import com.nv.framework.util.text.format.DateFormatter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.IntStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class DateConverterTest {
    @Test // parse, format and compare dates
    public void convertsAndComparesDates() throws Exception {
        Date d = DateConverter.toDate("2021-03-04 05:06", "yyyy-MM-dd HH:mm");
        assertEquals("04/03/2021 05:06", DateFormatter.format(d, "dd/MM/yyyy HH:mm"));
        assertEquals("20210304", DateFormatter.format(d.getTime(), "yyyyMMdd"));
        assertNull(DateConverter.toDate("garbage", "yyyy"));
        // Months count from zero, as in Calendar, so March gives 2.
        assertEquals(2, DateConverter.getMonthValue("March"));
        Date later = DateUtil.parseDate("yyyy-MM-dd", "2021-05-01");
        // March 4 to April 4 is 31 days and April 4 to May 1 is 27, so 58, and the 05:06 time on d
        // does not bring it down to 57.
        assertEquals(58, DateUtil.daysApart(d, later));
        assertEquals(2, DateUtil.monthsApart(d, later));
        assertTrue(DateUtil.isGreater(later, d));
        assertTrue(DateUtil.isInRange(d, later, DateUtil.parseDate("yyyy-MM-dd", "2021-04-01")));
        assertTrue(DateUtil.isSameDay(d, DateUtil.parseDate("yyyy-MM-dd", "2021-03-04"), false));
        assertTrue(DateUtil.isDate("02/28/2021", "MM/dd/yyyy"));
        // February 30 doesn't exist, so the check must reject it instead of rolling over into
        // March.
        assertFalse(DateUtil.isDate("02/30/2021", "MM/dd/yyyy"));
        assertEquals(5, DateUtil.getMilitaryHour(d));
        assertEquals(3, DateUtil.getMonth(d));
    }

    @Test // threads parse with the default format at the same time
    public void convertsInThreads() {
        // 20000 dates spread over 30 years and all months, with days 1 to 28 so each date is
        // valid; parsing in parallel would make some comparisons fail if a formatter that isn't
        // thread safe were shared.
        assertTrue(IntStream.range(0, 20000).parallel().allMatch(i -> {
            Date d = new GregorianCalendar(1990 + i % 30, i % 12, 1 + i % 28).getTime();
            // The date has no time part, so it equals the parsed result only if the default-format
            // round trip is exact.
            return d.equals(DateConverter.toDate(DateFormat.getDateInstance().format(d)));
        }));
    }

    @Test // days across leap years, midnight of a zone under another locale, client address behind a proxy
    public void leapYearsZonesAndProxies() throws Exception {
        // One day to reach 2020, then 366 for leap year 2020, gives 367.
        assertEquals(367, DateUtil.daysApart(DateUtil.parseDate("yyyy-MM-dd", "2019-12-31"), DateUtil.parseDate("yyyy-MM-dd", "2021-01-01")));
        // With the later date first the count is negative; 2020-02-29 to 2021-02-28 is 365 days,
        // plus one more to March 1.
        assertEquals(-366, DateUtil.daysApart(DateUtil.parseDate("yyyy-MM-dd", "2021-03-01"), DateUtil.parseDate("yyyy-MM-dd", "2020-02-29")));
        Locale locale = Locale.getDefault();
        try {
            // A different default locale checks that the zone's midnight does not depend on the
            // locale.
            Locale.setDefault(Locale.CHINA);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            f.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            Date midnight = DateUtil.getCurrentDateWithoutTime("Asia/Kolkata");
            // The first 11 characters are today's "yyyy-MM-dd " in Kolkata, which must be followed
            // by 00:00.
            assertEquals(f.format(new Date()).substring(0, 11) + "00:00", f.format(midnight));
        } finally {
            Locale.setDefault(locale);
        }
        MockHttpServletRequest req = new MockHttpServletRequest();
        // The header lists two addresses, and the expected result is the last one.
        req.addHeader("x-forwarded-for", "198.51.100.7, 203.0.113.5");
        assertEquals("203.0.113.5", DateUtil.remoteIp(req).getHostAddress());
    }
}
