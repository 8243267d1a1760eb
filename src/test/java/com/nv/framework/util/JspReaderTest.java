/*
 * Starts a small HTTP server on localhost:8080 that answers the login path, runs JspReader.main
 * and checks that the locale query was sent and that the served page was written byte for byte to
 * the output file.
 */
package com.nv.framework.util;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class JspReaderTest {

    @Test // saves the login page from localhost:8080 to c:/myHtmlFile1.html
    public void savesPage() throws Exception {
        // made is true only when mkdirs created the directory, so the finally block removes only a
        // directory this test made.
        File dir = new File("c:"), out = new File(dir, "myHtmlFile1.html");
        boolean made = dir.mkdirs();
        byte[] page = "<html>login</html>".getBytes("UTF-8");
        AtomicReference<String> query = new AtomicReference<String>();
        // The port is fixed because JspReader.main takes no arguments; if another process holds
        // 8080, create fails before the test runs.
        HttpServer srv = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        srv.createContext("/restaurant/DisplayLogin.app", ex -> {
            // The query string is captured so the test can check the request_locale parameter that
            // was sent.
            query.set(ex.getRequestURI().getQuery());
            // The exact length is announced before the body is written, so the client reads the
            // whole page and no more.
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        srv.start();
        try {
            JspReader.main(new String[0]);
            assertEquals("request_locale=en", query.get());
            assertArrayEquals(page, Files.readAllBytes(out.toPath()));
        } finally {
            srv.stop(0);
            out.delete();
            if (made) {
                dir.delete();
            }
        }
    }
}
