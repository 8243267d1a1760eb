package com.nv.framework.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.apache.log4j.Logger;

/**
 * Finds the caller's class or method name by parsing a freshly printed stack trace. Every public
 * entry point must sit exactly as deep as STACK_LEVEL_OFFSET assumes, or the wrong frame is
 * reported.
 */
public final class TraceUtil {
	private static final String							CLASSNAME					= TraceUtil.class
																							.getName();

	@SuppressWarnings("unused")
	private static final Logger							logger						= Logger
																							.getLogger(CLASSNAME);

	private static final String							DELIM_RETURN_TYPE			= " ";

	private static final String							DELIM_METHOD				= "(";

	private static final String							DELIM_CLASS					= ".";

	private static final String							DELIM_FULL_SIG				= "at ";

	// when calling something in here, there is a number of frames in the stack
	// that is inaccurate due to calling the same method in here
	// this is the static number of frames which need to be removed from the
	// stack
	private static final int							STACK_LEVEL_OFFSET			= 4;

	private TraceUtil() {

	}

	/**
	 * Returns the caller's simple method name, for example "bar()" for com.x.Foo.bar, or null if
	 * the stack is too shallow.
	 */
	public static String getCurrentMethod() {
		return parseMethod(1);
	}

	public static String getCurrentMethodFull() {
		return getTrace(0);
	}

	/**
	 * Level 2 skips this method's caller and reports the class that called it.
	 */
	public static String getCallingClass() {
		return parseClass(2);
	}

	public static String getCallingMethod() {
		return parseMethod(2);
	}

	/**
	 * The four skipped lines are the exception header, this frame and two more frames. Called
	 * directly with 0, it yields the caller's caller. A negative level, or a trace shorter than
	 * requested, gives null.
	 */
	public static String getTrace(int stackLevel) {
		if (stackLevel < 0) {
			return null;
		}
		String stackLine = "";
		try {
			Exception stack = new Exception();
			BufferedReader reader = createTraceReader(stack);
			for (int i = 0; i < STACK_LEVEL_OFFSET; i++) {
				stackLine = reader.readLine();
				if (StringUtil.isBlank(stackLine)) {
					return null;
				}
			}

			for (int i = 0; i < stackLevel; i++) {
				stackLine = reader.readLine();
				if (StringUtil.isBlank(stackLine)) {
					return null;
				}
			}

			if (StringUtil.isBlank(stackLine)) {
				return null;
			}

			stackLine = stackLine.trim();
		}
		catch (IOException e) {
			// shouldn't ever happen
			return null;
		}

		// lop off the "at" part
		int endIndex = stackLine.lastIndexOf(DELIM_FULL_SIG);
		// Example: "at com.x.Foo.bar(Foo.java:12)" becomes "com.x.Foo.bar()", with the source
		// position dropped.
		if (endIndex != -1) {
			stackLine = stackLine.substring(endIndex + DELIM_FULL_SIG.length());
		}

		// lop off the method parms
		endIndex = stackLine.lastIndexOf(DELIM_METHOD);
		if (endIndex != -1) {
			stackLine = stackLine.substring(0, endIndex) + "()";
		}

		return stackLine;
	}

	// /////////////////////////////////
	// PRIVATE
	// /////////////////////////////////

	private static String parseClass(int stackLevelOffset) {
		// "com.x.Foo.bar()" gives "com.x.Foo". A leading return type, as in "String
		// com.x.Foo.bar()", is skipped first.
		String trace = getTrace(stackLevelOffset);
		if (StringUtil.isBlank(trace)) {
			return trace;
		}

		int methodPos = trace.indexOf(DELIM_METHOD, 0);

		String classAndMethod;
		// not a method
		if (methodPos == -1) {
			classAndMethod = trace;
		}
		// probably a method
		else {
			int returnTypePos = trace.indexOf(DELIM_RETURN_TYPE, 0);
			int offset = 0;
			// ignore the return type
			if (returnTypePos != -1 && returnTypePos <= methodPos) {
				offset = returnTypePos + DELIM_RETURN_TYPE.length();
			}
			classAndMethod = trace.substring(offset, methodPos).trim();
		}
		// look for the method and lop it off
		int classPos = classAndMethod.lastIndexOf(DELIM_CLASS);
		// means it's a class static init
		if (classPos == -1) {
			// With no dot, the whole text is taken as the class name.
			classPos = classAndMethod.length();
		}

		return classAndMethod.substring(0, classPos).trim();
	}

	/**
	 * "com.x.Foo.bar()" gives "bar()", and "String com.x.Foo.bar()" gives "bar(): String". The
	 * result is null when there is no "(" or no dot before it.
	 */
	private static String parseMethod(int stackLevelOffset) {
		String trace = getTrace(stackLevelOffset);

		if (StringUtil.isBlank(trace)) {
			return trace;
		}

		// get return type
		int returnTypePos = trace.indexOf(DELIM_RETURN_TYPE, 0);
		String returnType = "";

		if (returnTypePos != -1) {
			returnType = trace.substring(0, returnTypePos).trim();
		}

		// get method
		int methodPos = trace.indexOf(DELIM_METHOD, returnTypePos + DELIM_RETURN_TYPE.length());
		// not a method
		if (methodPos == -1) {
			return null;
		}
		String temp = trace.substring(0, methodPos).trim();

		// look for the method and lop it off
		int classPos = temp.lastIndexOf(DELIM_CLASS);

		// means it's a class static init, in which case there's no method
		if (classPos == -1) {
			return null;
		}

		int startIndex = classPos + DELIM_CLASS.length();
		if (StringUtil.isBlank(returnType)) {
			return trace.substring(startIndex).trim();
		}

		return trace.substring(startIndex).trim() + ": " + returnType;
	}

	private static BufferedReader createTraceReader(Throwable stack) {
		StringWriter sw = new StringWriter();
		stack.printStackTrace(new PrintWriter(sw));
		return new BufferedReader(new StringReader(sw.toString()));
	}
}
