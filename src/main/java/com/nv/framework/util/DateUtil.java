package com.nv.framework.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * Misc. methods and constants for date functions.
 */
public class DateUtil {

	/**
	 * Static helpers only, so instances are never created.
	 */
	private DateUtil() {

	}

    /**
     * Reads the wall-clock fields in the given zone, and Time.valueOf reads them back in the JVM
     * default zone. The result shows the local time of that zone, not the same instant. An unknown
     * zone ID falls back to GMT.
     */
    public static Time getCurrentTime(String timezone) 
    {
        Calendar currentDate = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        String timeString = currentDate.get(Calendar.HOUR_OF_DAY) + ":"
                                + currentDate.get(Calendar.MINUTE) + ":"
                                + currentDate.get(Calendar.SECOND);

        return Time.valueOf(timeString);
    }

    public static Date getCurrentDateWithoutTime(String timezone) throws ParseException
    {
        Calendar currentDate = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        // Calendar.MONTH is zero-based, hence the +1. For example, 5 March 2024 becomes "3/5/2024
        // 0:00".
        String dateString = Integer.toString(currentDate.get(Calendar.MONTH)+1) + "/" +
                            Integer.toString(currentDate.get(Calendar.DATE)) + "/" +
                            Integer.toString(currentDate.get(Calendar.YEAR)) + " 0:00";
        
          DateFormat dft = new SimpleDateFormat("MM/dd/yyyy H:mm");
          // Parsing in the same zone gives the instant of local midnight in that zone, not in the
          // server zone.
          dft.setTimeZone(TimeZone.getTimeZone(timezone));
          Date currDate = dft.parse(dateString);
         
        return currDate;  
    }

	/**
	 * Checks if a given date is in the following format.
	 *   MM/dd/yyyy or dd/MM/yyyy or any other valid date format.
	 * @param date date
	 * @return true, if it is a date, false otherwise
	 */
	public static boolean isDate(String date, String format) {
		// A blank date is simply not a date, but a blank format is a caller error and throws.
		if(StringUtil.isBlank(date)) 
			return false;
		if(StringUtil.isBlank(format))
			throw new IllegalArgumentException("date format cannot be empty/null.");

		Date parsedDate = null;
		
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			// Non-lenient parsing rejects out-of-range fields such as 02/30/2024 instead of
			// rolling them into March.
			dateFormat.setLenient(false);
			parsedDate = dateFormat.parse(date);
			
			return (parsedDate!= null);
		} catch(Exception ex) {
			return false;
		}
	}
	
	
	public static boolean isGreater(Date date1, Date date2) {
		return isGreater(date1, date2, true);
	}
	
	/**
	 * A null date1 is never greater, and any non-null date1 is greater than a null date2. Without
	 * time, dates are compared by calendar day in the default zone.
	 */
	public static boolean isGreater(Date date1, Date date2, boolean includeTime) {
		if(date1 == null) return false;
		if(date2 == null) return true;
		
		if(includeTime) return date1.getTime() > date2.getTime();
		
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);
		
		int difference = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
		if(difference > 0) return true;
		if(difference < 0) return false;

		return c1.get(Calendar.DAY_OF_YEAR) > c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Only the year is compared, so 31 Dec 2023 is not greater than 1 Jan 2023.
	 */
	public static boolean isGreaterInYear(Date date1, Date date2) {
		if(date1 == null) return false;
		if(date2 == null) return true;
		
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);
		
		
		return (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR));
	}

	/**
	 * Compares by day, ignoring time, with the same null rules as isGreater. Two nulls give false.
	 */
	public static boolean isGreaterOrEqual(Date dateOne, Date dateTwo) {
		if(dateOne == null) return false;
		if(dateTwo == null) return true;
		
		Calendar c1 = Calendar.getInstance();
		c1.setTime(dateOne);
		
		Calendar c2 = Calendar.getInstance();
		c2.setTime(dateTwo);
		
		int difference = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
		if(difference > 0) return true;
		if(difference < 0) return false;
		
		difference = c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR);
		return (difference >= 0);
	}
	
	/**
	 * Checks if a date[checkDate] is in the range (startDate-endDate) or not.
	 * @param rangeStartDate start date of the range
	 * @param rangeEndDate end date of the range
	 * @param checkDate date that is being checked if it is in the given range or not
	 * @return true if checkDate is in the range, otherwise false
	 */
	public static boolean isInRange(Date rangeStartDate, Date rangeEndDate, Date checkDate) {
		if((rangeStartDate == null) || (checkDate == null)) return false;
		
		long timeStart = rangeStartDate.getTime();
		// A null end means the range is open and has no upper limit.
		long timeEnd = rangeEndDate == null ? -1 : rangeEndDate.getTime();
		long timeCheck = checkDate.getTime();
		
		// A range that starts after it ends contains nothing.
		if(timeEnd != -1 && timeStart > timeEnd) return false;		
		// Both ends are inclusive.
		return timeCheck >= timeStart && (timeEnd == -1 || timeCheck <= timeEnd);
	}
	
	/**
	 * True only when the whole check period lies inside the range. An open-ended check period fits
	 * only an open-ended range.
	 */
	public static boolean isInRange(Date rangeStartDate, Date rangeEndDate, 
					                Date checkStartDate, Date checkEndDate) {
		
		if((rangeStartDate == null) || (checkStartDate == null)) return false;
		
		long timeStart = rangeStartDate.getTime();
		long timeEnd = rangeEndDate == null ? -1 : rangeEndDate.getTime();
		long timeCheckStart = checkStartDate.getTime();
		long timeCheckEnd = checkEndDate == null ? -1 : checkEndDate.getTime();
		
		if(timeEnd != -1 && timeStart > timeEnd) return false;
		if(timeCheckEnd != -1 && timeCheckStart > timeCheckEnd) return false;
		
		return (timeCheckStart >= timeStart) && (timeEnd == -1 || 
						(timeCheckEnd != -1 && timeCheckEnd <= timeEnd));
	}
	
	/**
	 * Checks if two dates are of the same day, month and year. Time part is ignored
	 * unless isTimestamp is set, in which case the exact instants are compared.
	 * @param date1 date1
	 * @param date2 date2
	 * @param isTimestamp flag which tells whether date1 & date2 are truly timestamps
	 * @return true if both dates correspond to the same day, month and year otherwise falses
	 */
	public static boolean isSameDay(Date date1, Date date2, boolean isTimestamp) {

		// Both dates are required here. The isGreater family accepts nulls instead.
		if(date1 == null) throw new IllegalArgumentException("date1 cannot be null.");
		if(date2 == null) throw new IllegalArgumentException("date2 cannot be null.");

		if(isTimestamp) 
			return date1.getTime() == date2.getTime();
		
		// Day fields come from the JVM default zone, so two instants may fall on the same day here
		// but not in another zone.
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);

		int difference = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
		if(difference != 0) return false;
		return c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}
	public static boolean isSameDay(Date date1, Date date2, String timeZone) {

		if(date1 == null) throw new IllegalArgumentException("date1 cannot be null.");
		if(date2 == null) throw new IllegalArgumentException("date2 cannot be null.");

		// Same check as above, but the days are taken in the given zone rather than the server
		// zone.
		Calendar c1 = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		c1.setTime(date1);
		
		Calendar c2 = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		c2.setTime(date2);

		int difference = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
		if(difference != 0) return false;
		return c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Provides number of days apart between date1 and date2. Hours, minutes, etc.,
	 * are ignored.
	 * @param date1 date1 in timestamp
	 * @param date2 date2 in timestamp
	 * @return difference in number of days
	 */
	public static int daysApart(long date1, long date2) {
		return daysApart(new Date(date1), new Date(date2));
	}

	/**
	 * Provides number of days apart between date1 and date2. Hours, minutes, etc.,
	 * are ignored.
	 * @param date1 date1
	 * @param date2 date2
	 * @return difference in number of days
	 */
	public static int daysApart(Date date1, Date date2) 
	{
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(date1);

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(date2);

		// For example, 31 Dec 2023 to 1 Jan 2024 gives yearsApart 1 and daysApart 1 - 365 = -364.
		// Adding 2023's length of 365 makes the result 1.
		int yearsApart = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
		int daysApart = endCalendar.get(Calendar.DAY_OF_YEAR) - startCalendar.get(Calendar.DAY_OF_YEAR);

		// each year between counts its own length, 366 days in a leap year
		Calendar earlier = yearsApart < 0 ? endCalendar : startCalendar;
		for (int i = 0; i < Math.abs(yearsApart); i++) {
			daysApart += Integer.signum(yearsApart) * earlier.getActualMaximum(Calendar.DAY_OF_YEAR);
			earlier.add(Calendar.YEAR, 1);
		}
		return daysApart;
	}

	/**
	 * Provides number of days left until the specified date. Hours, minutes
	 * are ignored. If the result is -ve, then the desired date was sometime before today. 
	 * @param thisDate date in timestamp
	 * @return number of days until the given date
	 */
	public static int daysUntil(long thisDate) {
        return daysUntil(new Date(thisDate));
	}

	/**
	 * Provides number of days left until the specified date. Hours, minutes
	 * are ignored. If the result is -ve, then the desired date was sometime before today.
	 * @param thisDate date 
	 * @return number of days until the given date
	 */
	public static int daysUntil(Date thisDate) {
		// Positive for a future day, 0 for today and negative for a past day.
		return daysApart(new Date(System.currentTimeMillis()), thisDate);
	}

    /**
     * Provides number of months apart between start date and end date, ignoring
     * the days. For example, if startDate=8/9/2001 and endDate=7/10/2001, the
     * result is 1.
     * @param startDate start date
     * @param endDate end date
     * @return number of months apart between two given dates
     */
    public static int monthsApart(Date startDate, Date endDate)
    {
        Calendar startCalendar = GregorianCalendar.getInstance();
            startCalendar.setTime(startDate);
        Calendar endCalendar = GregorianCalendar.getInstance();
            endCalendar.setTime(endDate);

        int yearDiff = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        int monthDiff = endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);

        // The absolute value drops direction. 31 Jan to 1 Feb is also 1, because days are ignored.
        return Math.abs((yearDiff*12)+monthDiff);
    }

	/**
	 * Provides number of minutes apart between date1 and date2.
	 * @param date1 date1
	 * @param date2 date2
	 * @return difference in number of minutes
	 */
	public static long minutesApart(Date date1, Date date2) {
		// A missing date yields 0 rather than an error.
		if(date1 == null || date2 == null) return 0;

		// Positive when date1 is later. Integer division truncates toward zero, so 119,999 ms is
		// 119 s and then 1 minute.
		long secondsApart = (date1.getTime() - date2.getTime()) / 1000;
		return secondsApart / 60;
	}

    /**
     * Gets second value.
     * @return second value
     */
    public static int getSecond(Date thisDate) {
        return get(thisDate, Calendar.SECOND);
    }

    /**
     * Gets minute value.
     * @return minute value
     */
    public static int getMinute(Date thisDate) {
        return get(thisDate, Calendar.MINUTE);
    }

    /**
     * Gets hour value.
     * @return hour value
     */
    public static int getHour(Date thisDate) {
        // Calendar.HOUR is the 12-hour field, 0 to 11. Use getMilitaryHour for 0 to 23.
        return get(thisDate, Calendar.HOUR);
    }

    /**
     * Gets hour value in military format 0-23.
     * @return hour value
     */
    public static int getMilitaryHour(Date thisDate) {
        return get(thisDate, Calendar.HOUR_OF_DAY);
    }

    /**
     * Gets date value of this moment.
     * @return date value
     */
    public static int getDayOfMonth(Date date) {
         return get(date, Calendar.DATE);
    }

    /**
     * Gets month value, based at 1, not 0.
     * @return month value
     */
    public static int getMonth(Date thisDate) {
        return get(thisDate, Calendar.MONTH) + 1;
    }

    /**
     * Gets year value of this moment.
     * @return year
     */
    public static int getYear(Date thisDate) {
        return get(thisDate, Calendar.YEAR);
    }

    /**
     * Provides value for the specified field.
     * @param field calendar field
     * @return value of the field
     */
    private static int get(Date date, int field) {
        // Fields come from the JVM default zone and locale.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }
	/**
	 * Returns the socket peer address unless the forwarded header is accepted below.
	 */
	public static java.net.InetAddress remoteIp(HttpServletRequest request) throws UnknownHostException
	{
        InetAddress remote = InetAddress.getByName(request.getRemoteAddr());
        String forwarded = request.getHeader("x-forwarded-for");
        // believed only from a proxy on this host or network, which appends the address it saw last
        if(forwarded!=null && (remote.isLoopbackAddress() || remote.isSiteLocalAddress()))
        {
            // With no comma, lastIndexOf is -1 and the whole header is used. A value that is not
            // an IP literal triggers a name lookup and may throw UnknownHostException.
            return InetAddress.getByName(forwarded.substring(forwarded.lastIndexOf(',')+1).trim());
        }
	   return remote;
	}
    public static String now(String dateFormat) {
    	
    	Calendar cal = Calendar.getInstance();
    	// A new formatter is built on each call because SimpleDateFormat is not thread-safe and
    	// must not be shared.
    	SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
    	
    	return sdf.format(cal.getTime());
    }
    
    public static String formatDate(String dateFormat, Date time) {
    	
    	//eg : dateFormat: yyyyMMdd_HHmmss
    		
    	SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
    	
    	return sdf.format(time);
    }

    public static Date parseDate(String dateFormat, String date) 
            throws ParseException {
        
        // This parser is lenient by default, unlike isDate, so out-of-range fields roll over.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);        
        return sdf.parse(date);
    }
    
    public static String getDayName(int dayOfWeek)
    {
    	// Expects the Calendar constants, where SUNDAY is 1 and SATURDAY is 7.
    	switch (dayOfWeek) {
		case Calendar.SUNDAY:
			return "Sunday";
		case  Calendar.MONDAY:
			return "Monday";
		case  Calendar.TUESDAY:
			return "Tuesday";
		case  Calendar.WEDNESDAY:
			return "Wednesday";
		case  Calendar.THURSDAY:
			return "Thursday";
		case  Calendar.FRIDAY:
			return "Friday";
		case  Calendar.SATURDAY:
			return "Saturday";

		default:
			assert false : "Invalid day of week: "+ dayOfWeek;
			// When assertions are disabled, any other value returns null.
			return null;
		}
    }
    
    // Provide a Date and this method returns time only in java.sql.Time format
    public static Date getTimeOnly(Date dateTime)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);

        String timeString = cal.get(Calendar.HOUR_OF_DAY) + ":"
                            + cal.get(Calendar.MINUTE) + ":" +
                            cal.get(Calendar.SECOND);

        // The Time sits on 1 Jan 1970, so only its time of day is meaningful.
        Time tc = Time.valueOf(timeString);
        return tc;
    }
    
    // Provide a time of the format "12:24 pm" this will return java.sql.Time object
    public static Date getTimeOnly(String timeString)
    {
        // Requires a colon. Only lowercase "am" and "pm" are recognised. "1:30 pm" becomes
        // "13:30:00", "12:05 am" becomes "0:05:00" and "12:24 pm" stays at hour 12.
        String time[] = timeString.split(":");

        if(timeString.endsWith("pm")&&(Integer.valueOf(time[0])!=12))
        {
            time[0]=Integer.toString(Integer.valueOf(time[0])+12);
        }

        if(timeString.endsWith("am")&&(Integer.valueOf(time[0])==12))
        {
            time[0]="0";
        }

        if(time[1].length()>2)
        {
            // Strips the two-letter suffix. The remaining space is trimmed below.
            time[1] = time[1].substring(0, time[1].length()-2);
        }

        timeString = time[0] + ":" + time[1].trim() + ":00";
        java.sql.Time cTime = java.sql.Time.valueOf(timeString);
        return cTime;
    }

}
