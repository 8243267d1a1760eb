/*
 * Exercises ServletUtil against Spring's mock servlet objects: file download headers and body,
 * no-cache headers, stripping the context path from a URI, session attribute helpers with a static
 * map of sessions keyed by id, and text and HTML dumps of a request.
 */
package com.nv.framework.util;

import static org.junit.Assert.*;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class ServletUtilTest {

    @Test // download body and headers, no-cache headers
    public void downloadAndNoCache() throws Exception {
        MockHttpServletResponse res = new MockHttpServletResponse();
        // download writes the buffer as the response body with the given content type and an
        // attachment header holding the file name.
        ServletUtil.download(new StringBuffer("a,b"), "text/csv", "r.csv", res);
        ServletUtil.setNoCache(res);
        assertEquals("text/csv", res.getContentType());
        assertEquals("attachment;filename=\"r.csv\"", res.getHeader("Content-Disposition"));
        assertEquals("a,b", res.getContentAsString());
        assertEquals("max-age=0, must-revalidate", res.getHeader("Cache-Control"));
        assertEquals("0", res.getHeader("Expires"));
    }

    @Test // URI without context path, session params, session validity
    public void uriAndSession() {
        MockHttpServletRequest req = new MockHttpServletRequest("GET", "/app/a/b.do");
        // With no context path set the URI comes back whole; once /app is set, only the part after
        // it is returned.
        assertEquals("/app/a/b.do", ServletUtil.getNonContextualRequestURI(req));
        req.setContextPath("/app");
        assertEquals("/a/b.do", ServletUtil.getNonContextualRequestURI(req));
        ServletUtil.setSessionParam(req, "k", "v");
        assertEquals("v", ServletUtil.getSessionParam(req, "k"));
        // Setting a null value removes the attribute instead of storing null.
        ServletUtil.setSessionParam(req, "k", null);
        assertNull(req.getSession().getAttribute("k"));
        // spring-test 3.2's MockHttpSession does not throw after invalidate as containers do
        HttpSession s = new MockHttpSession() {
            @Override
            public long getCreationTime() {
                if (isInvalid()) {
                    throw new IllegalStateException();
                }
                return super.getCreationTime();
            }
        };
        assertTrue(ServletUtil.isSessionValid(s));
        MockHttpServletRequest other = new MockHttpServletRequest();
        other.setSession(s);
        ServletUtil.setSessionParam(other, "k", "v");
        // setSessionParam records the request's session in the static sessions map under its id.
        assertSame(s, ServletUtil.sessions.get(s.getId()));
        s.invalidate();
        assertFalse(ServletUtil.isSessionValid(s));
        // Any later setSessionParam call, even from another request, is expected to drop the
        // invalidated session from the map.
        ServletUtil.setSessionParam(req, "k", "v");
        assertFalse(ServletUtil.sessions.containsKey(s.getId()));
    }

    @Test // request dump as text and escaped HTML; no cookies nor session is fine
    public void dump() {
        // A request with no parameters, cookies or session still produces the parameter section
        // heading.
        assertTrue(ServletUtil.toString(new MockHttpServletRequest()).contains("REQUEST PARAMETER"));
        MockHttpServletRequest req = new MockHttpServletRequest("POST", "/x");
        req.addParameter("m", new String[] {"1", "2"});
        req.addParameter("p", "<script>");
        req.setCookies(new Cookie("ck", "cv"));
        req.addHeader("X-H", "hv");
        req.getSession().setAttribute("sa", "sv");
        String t = ServletUtil.toString(req);
        // Each entry is name, tab, value; multi-valued parameters are joined with commas.
        for (String s : new String[] {"m\t1,2", "p\t<script>", "Cookies\t[", "X-H\thv", "sa\tsv"}) {
            assertTrue(s, t.contains(s));
        }
        String h = ServletUtil.toHTML(req);
        // Values are HTML-escaped in the table, so the raw script tag must not appear anywhere in
        // the output.
        assertTrue(h.contains("<tr><th>p</th><td>&lt;script&gt;</td></tr>"));
        assertTrue(h.contains("<tr><th>m</th><td>1,2</td></tr>") && h.contains("<tr><th>sa</th><td>sv</td></tr>"));
        assertFalse(h.contains("<script>"));
    }
}
