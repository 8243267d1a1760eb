/*
 * Servlet helpers that send a string buffer as a file download, set no-cache headers, strip the
 * context path from a request URI, check whether a session is still usable, forward requests, and
 * read or write session attributes. setSessionParam also records each touched session in the
 * shared static sessions map and prunes it while holding the map's lock. The request dump builds
 * labelled sections through addHeader, add and addFooter, which must be called in that order so
 * each HTML table is opened before its rows and closed after them.
 */
package com.nv.framework.util;

import com.nv.framework.util.collection.ArrayConverter;
import com.nv.framework.util.text.EnumerationConverter;
import com.nv.framework.util.text.format.DateFormatter;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;

public final class ServletUtil {
	
	/**
	 * Date format
	 */
	private static final String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss a";

	/**
	 * Uninstantiable
	 */
	private ServletUtil() {
		super();
	}	
	
	/**
	 * Send content as a download file
	 * 
	 * @param output
	 * @param contentType
	 * @param fileName
	 * @param response
	 * @throws IOException
	 */
	public static void download(StringBuffer output, String contentType, String fileName, HttpServletResponse response) throws IOException {
		response.setContentType(contentType);
		// The attachment disposition asks the browser to save the body under fileName instead of
		// displaying it.
		response.setHeader("Content-Disposition", "attachment;filename=\"" + fileName + "\"");
		// getBytes() with no argument encodes with the JVM's default charset, so non-ASCII output
		// depends on that setting.
		response.getOutputStream().write(output.toString().getBytes());
	}
	
	public static void setNoCache(HttpServletResponse response) {
		// a trick to disable caching
		response.setHeader("Cache-Control", "max-age=0, must-revalidate");
		response.setHeader("Expires", "0"); // Prevents caching at the proxy server
	}

	/**
	 * Example: URI "/app/orders/list" with context path "/app" gives "/orders/list"; a null
	 * request gives null, a blank URI gives "", and a blank context path returns the URI
	 * unchanged.
	 */
	public static String getNonContextualRequestURI(HttpServletRequest request) {
		if (request == null) {
			return null;
		}
		
		String reqUri = request.getRequestURI();
		
		if (StringUtil.isBlank(reqUri)) {
			return "";
		}
		
		String contextPath = request.getContextPath();
		
		// skip this for default context path
		if(StringUtil.isBlank(contextPath)) {
			return reqUri;
		}

		if (reqUri.startsWith(contextPath)) {
			reqUri = reqUri.substring(contextPath.length());
		}

		return reqUri;
	}

	/**
	 * TODO verify if the session is indeed valid. Track the session objects via map and remove them after invalidate session is called.
	 * @param session
	 * @return
	 */
	public static boolean isSessionValid(HttpSession session) {
		if (session == null) {
			return false;
		}
		try {
			// The Servlet API makes getCreationTime throw IllegalStateException on an invalidated
			// session, so a normal return means the session is still live.
			session.getCreationTime();
			return true;
		} catch (IllegalStateException ise) {
			// session is invalidated.
			return false;
		}
	}

	public static void gotoPage(HttpServletRequest request,
			HttpServletResponse response, String uri)
			throws ServletException, IOException {
		RequestDispatcher dispatcher = request.getRequestDispatcher(uri);
		dispatcher.forward(request, response);
	}

	public static Object getSessionParam(HttpServletRequest request, String key) {
		if (request == null || StringUtil.isEmpty(key)) {
			return null;
		}
		
		// getSession() with no argument creates a session when none exists, so merely reading a
		// parameter can start one.
		HttpSession session = request.getSession();
		
		if (session == null) {
			return null;
		}
		
		return session.getAttribute(key);
	}

	public static void setSessionParam(HttpServletRequest request, String key, Object o) {
		if (request == null || StringUtil.isEmpty(key)) {
			return;
		}
		
		HttpSession session = request.getSession();
		
		if (session == null) {
			return;
		}
		
		// A null value removes the attribute rather than storing null, so passing null is the way
		// to clear a key.
		if (o == null) {
			session.removeAttribute(key);
		} else {
			session.setAttribute(key, o);
		}
		
		// Pruning and registering share one lock on the map so concurrent callers here never
		// iterate and modify it at once; the current session is put after pruning, so it is always
		// kept.
		synchronized (sessions) {
			// drop the sessions invalidated or expired since
			sessions.values().removeIf(s -> !isSessionValid(s));
			sessions.put(session.getId(), session);
		}
	}
	
	/**
	 * Keyed by session id; setSessionParam is the only method shown that adds entries or removes
	 * stale ones.
	 */
	public static HashMap<String, HttpSession> sessions = new HashMap<String, HttpSession>();
	
	/***********************************************
	 * Request dump
	 ************************************************/
	
	public static String toHTML(HttpServletRequest request) {
		return toString(request, true);
	}
	
	public static String toString(HttpServletRequest request){
		return toString(request, false);
	}
	
	/**
	 * Builds the dump section by section; asHTML chooses between tab-separated text lines and
	 * escaped HTML table rows.
	 */
	private static String toString(HttpServletRequest request, boolean asHTML) {
		StringBuffer buffer = new StringBuffer();
		
		
		if (asHTML) {
			buffer.append("<h1>HTTP request received on").append(new Date()).append("</h1>\n");
		} else {
			buffer.append("HTTP request received on").append(new Date()).append("\n");
		}
		
		// Request
		addHeader(buffer, "REQUEST", asHTML);
		add(buffer, "URL", request.getRequestURL(), asHTML);
		add(buffer, "Protocal", request.getProtocol(), asHTML);
		add(buffer, "Method", request.getMethod(), asHTML);
		add(buffer, "Path-Info", request.getPathInfo(), asHTML);
		add(buffer, "Query-String", request.getQueryString(), asHTML);
		addFooter(buffer, asHTML);
		
		// Request Header
		addHeader(buffer, "REQUEST HEADER", asHTML);
		
		add(buffer, "Content-Type", request.getContentType(), asHTML);
		// getContentLength returns -1 when the length is unknown, and that shows up as "-1".
		add(buffer, "Content length", request.getContentLength()+"", asHTML);
		add(buffer, "Character Encoding", request.getCharacterEncoding(), asHTML);
		add(buffer, "Preferred Locale", request.getLocale() != null? request.getLocale().toString(): "none", asHTML);
		add(buffer, "All Locales", EnumerationConverter.toList(request.getLocales()), asHTML);
		add(buffer, "Cookies", ArrayConverter.toList(request.getCookies()), asHTML);
		
		add(buffer, "Authorization Scheme", request.getAuthType(), asHTML);
		Enumeration e = request.getHeaderNames();
		while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            add(buffer, name, request.getHeader(name), asHTML);
		}
		addFooter(buffer, asHTML);
		
		// Request Attribute
		addHeader(buffer, "REQUEST ATTRIBUTES", asHTML);
		e = request.getAttributeNames();
		if (e.hasMoreElements()) {
			while (e.hasMoreElements()) {
	            String name = (String) e.nextElement();
	            add(buffer, name, request.getAttribute(name), asHTML);
			}
		}
		addFooter(buffer, asHTML);
		
		// Request Parameter
		addHeader(buffer, "REQUEST PARAMETER", asHTML);
		e = request.getParameterNames();
		while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            String[] vals = request.getParameterValues(name);
            // A repeated parameter such as a=1&a=2 is passed to ArrayConverter.toString as one
            // array, with "," as the separator.
            add(buffer, name, ArrayConverter.toString(vals, ","), asHTML);
		}
		addFooter(buffer, asHTML);
		
		// Server
		addHeader(buffer, "SERVER", asHTML);
		add(buffer, "Serlvet Path", request.getServletPath(), asHTML);
		add(buffer, "Context Path", request.getContextPath(), asHTML);
		add(buffer, "Path Translated", request.getPathTranslated(), asHTML);
		addFooter(buffer, asHTML);
		
		// Remote
		addHeader(buffer, "USER", asHTML);
		add(buffer, "Remote Address", request.getRemoteAddr(), asHTML);
		add(buffer, "Remote Host", request.getRemoteHost(), asHTML);
		add(buffer, "Remote User", request.getRemoteUser(), asHTML);
		add(buffer, "User Principal", request.getUserPrincipal()!=null? request.getUserPrincipal().toString() : "none", asHTML);
		add(buffer, "Requested Session ID", request.getRequestedSessionId(), asHTML);
		
		
		// Session
		if (asHTML) {
			buffer.append("<tr><td colspan=2>");
		} 
		addHeader(buffer, "Session", asHTML);
		// Passing false avoids creating a session just to dump it; with no session the section
		// stays empty.
		HttpSession session = request.getSession(false);
		if (session != null) {
			add(buffer, "Session ID", session.getId(), asHTML);
			add(buffer, "Last accessed time", DateFormatter.format(session.getLastAccessedTime(), DATE_FORMAT), asHTML);
			add(buffer, "Creation time", DateFormatter.format(session.getCreationTime(), DATE_FORMAT), asHTML);
			String mechanism = "unknown";
			
			// The cookie is checked first, so an id reported as coming from both sources is
			// labelled "cookie".
			if (request.isRequestedSessionIdFromCookie() ) {
				mechanism = "cookie";
			} else if (request.isRequestedSessionIdFromURL() ) {
				mechanism = "url-encoding";
			}
			
			add(buffer, "Session-tracking mechanism", mechanism, asHTML);
			
			Enumeration vals = session.getAttributeNames();
			if (vals.hasMoreElements()) {
				while (vals.hasMoreElements()) {
		            String name = (String) vals.nextElement();
		            add(buffer, name, session.getAttribute(name), asHTML);
				}
			}
		}
		addFooter(buffer, asHTML);
		
		if (asHTML) {
			buffer.append("</td></tr>");
		}
		addFooter(buffer, asHTML);
		
		return buffer.toString();	
	}

	/**
	 * In text mode a footer is just a blank line; in HTML it closes the table opened by addHeader.
	 */
	private static void addFooter(StringBuffer buffer, boolean asHTML) {
		if (!asHTML) {
			buffer.append("\n");
			
		} else {
			buffer.append("</table><br>\n");
		}	
	}
	
	/**
	 * Text headers are underlined with '=' characters; HTML headers open a two-column table whose
	 * first row spans both columns.
	 */
	private static void addHeader(StringBuffer buffer, String title, boolean asHTML) {
		if (!asHTML) {
			buffer.append("\n").append(title).append("\n==================================================\n");
			
		} else {
			buffer.append("<table><tr><th colspan=2>").append(title).append("</th></tr>");
		}	
	}
	
	/**
	 * A null info prints as "null" in both modes, and in HTML both label and value are escaped
	 * because they are taken from the request.
	 */
	private static void add(StringBuffer buffer, String label, Object info, boolean asHTML) {
		if (!asHTML) {
			buffer.append(label).append("\t").append(info).append("\n");
			
		} else {
			// request data is client controlled, escape it before embedding in HTML
			buffer.append("<tr><th>").append(StringEscapeUtils.escapeHtml(label)).append("</th><td>")
					.append(StringEscapeUtils.escapeHtml(String.valueOf(info))).append("</td></tr>");
		}
	}
}
