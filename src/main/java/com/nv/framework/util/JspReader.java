/*
 * Fetches a page from a fixed local HTTP address and copies it byte by byte into a fixed file
 * path. Any error is printed, and the completion message is printed afterwards in every case.
 */
package com.nv.framework.util;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class JspReader {


public static void main(String args[]){

try {

URL url = new URL("http://localhost:8080/restaurant/DisplayLogin.app?request_locale=en");

URLConnection con = url.openConnection();

InputStream in = con.getInputStream();

OutputStream out = new FileOutputStream("c:/myHtmlFile1.html");
int c =-1;
while((c=in.read())!=-1){
out.write(c);
}

} catch (Exception e) {
	e.printStackTrace();
}
System.out.println("complted converting.....");
}

}
