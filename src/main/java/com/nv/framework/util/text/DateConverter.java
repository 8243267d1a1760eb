/*
 * Converts between Date values and text: it parses with an explicit pattern or the default-locale
 * date format, formats to the locale's short date with an optional four-digit year rewrite, and
 * maps English month names to zero-based month numbers. The two shared formatter fields are not
 * thread-safe, so the methods that use them are synchronized, while pattern parsing builds a fresh
 * SimpleDateFormat on each call. Parse failures are logged and give null rather than an exception.
 */
package com.nv.framework.util.text;

import com.nv.framework.util.StringUtil;
import com.nv.framework.util.SystemProperties;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public final class DateConverter {

	private static final String CLASSNAME = DateConverter.class.getName();
	private static final Logger logger = Logger.getLogger(CLASSNAME);
	
	/**
	 * Shared by every caller, and DateFormat keeps mutable state, so it is used only from
	 * synchronized methods.
	 */
	private static final DateFormat DEFAULT_DATE_FORMAT = DateFormat.getDateInstance();
	private static final DateFormat SHORT_DATE_FORMATTER = DateFormat.getDateInstance(DateFormat.SHORT);

	private static final String SHORT_DATE_DELIMITER = "/";
	/**
	 * System property key made of the class name followed by ".ENFORCE_Y2K", read in toShortDate.
	 */
	private static final String ENV_ENFORCE_Y2K = CLASSNAME + ".ENFORCE_Y2K";
	
	private DateConverter() {		
	}

	public static Date toDate(String dateString, String format) {
		
		if (StringUtil.isBlank(dateString)) return null;
		// A blank pattern falls back to the default-format parser instead of failing.
		if (StringUtil.isBlank(format)) return toDate(dateString);
		
		try {
			// A new formatter per call keeps this method free of shared state, so it needs no
			// lock.
			return new SimpleDateFormat(format).parse(dateString);
		} catch (ParseException e) {
			logger.info("unable to parse " + dateString + " as '" + format + "'", e);
			return null;
		}		
	}
	
	public static synchronized Date toDate(String dateString) {
		
		if (StringUtil.isBlank(dateString)) return null;
				
		try {
			return DEFAULT_DATE_FORMAT.parse(dateString);
		} catch (ParseException e) {
			logger.info("unable to parse " + dateString + " with default format", e);
			return null;
		}
	}	

	/**
	 * When <code>get("com.nv.framework.util.text.DateConverter.ENFORCE_Y2K")</code> returns true,
	 * it will attempt to force Y2K compliant, if it is possible, so YEAR will have 4 digits
	 *
	 */
	public static synchronized String toShortDate(final Date date) {
		
		if (date == null) return null;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
				
	    String dateString = SHORT_DATE_FORMATTER.format(date);
	    
		// The flag is read on every call, with "true" passed as its default.
		if (SystemProperties.getBoolean(ENV_ENFORCE_Y2K, "true")) {
			
		   StringTokenizer stkz = new StringTokenizer(dateString, SHORT_DATE_DELIMITER);
	
		   // While the flag is on, any output that "/" does not split into exactly three parts
		   // gives null.
		   if (stkz.countTokens() != 3 ) {
				logger.debug("invalid date format encountered: " + dateString);
		   		return null;
		   }		   		
		   
		   String dayString = stkz.nextToken();
		   if (dayString.length() == 1) {
		   		dayString = "0" + dayString;
		   }
		   
		   String monthString = stkz.nextToken();
		   if (monthString.length() == 1) {
		   		monthString = "0" + monthString;
		   }		   
		   
		   String yearString = stkz.nextToken();
		   // The year is taken from the Calendar, not from the text: years 0-49 become 2000-2049,
		   // 50-99 become 1900-1999, and other years are used as they are. For example, "3/7/24"
		   // for the year 2024 becomes "03/07/2024".
		   if (yearString.length() < 4) {
		   	   if (calendar.get(Calendar.YEAR) < 100) {
			      if (calendar.get(Calendar.YEAR) >= 50) {
			   	     yearString = String.valueOf(1900 + calendar.get(Calendar.YEAR));
			      }
			      else {
			   	     yearString = String.valueOf(2000 + calendar.get(Calendar.YEAR));
			      }
		   	   }
		   	   else {
		   	   		yearString = String.valueOf(calendar.get(Calendar.YEAR));
		   	   }

	   	       // Only this branch rebuilds the string, so when the year token already has four
	   	       // digits the formatter output is returned without padding.
	   	       dateString = dayString + SHORT_DATE_DELIMITER + monthString + SHORT_DATE_DELIMITER + yearString;
		   }
	   }
	    	   		   		   
		return dateString;
	}
	
	/**
	 * Returns the zero-based month number for an English month name,
	 * matched by its first three letters.
	 */
	public static final int getMonthValue(String monthString) {
		
		if (StringUtil.isBlank(monthString)) {
			throw new NumberFormatException("Cannot parse month:" + monthString);
		}
				
		// Matching ignores case and checks only the start, so "September" and "SEP" both give 8;
		// blank or unmatched input throws NumberFormatException.
		String month = monthString.toLowerCase();
		
		if (month.startsWith("jan")) {
			return 0;
		}
		else if (month.startsWith("feb")) {
			return 1;
		}
		else if (month.startsWith("mar")) {
			return 2;
		}
		else if (month.startsWith("apr")) {
			return 3;
		}
		else if (month.startsWith("may")) {
			return 4;
		}
		else if (month.startsWith("jun")) {
			return 5;
		}
		else if (month.startsWith("jul")) {
			return 6;
		}
		else if (month.startsWith("aug")) {
			return 7;
		}
		else if (month.startsWith("sep")) {
			return 8;
		}
		else if (month.startsWith("oct")) {
			return 9;
		}
		else if (month.startsWith("nov")) {
			return 10;
		}
		else if (month.startsWith("dec")) {
			return 11;
		}
		else {
			throw new NumberFormatException("Cannot parse month:" + monthString);
		}		
	}
		
}
