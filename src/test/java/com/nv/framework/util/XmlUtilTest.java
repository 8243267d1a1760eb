/*
 * Covers XmlUtil's DOM helpers (parsing from a file path or a Reader, element lookups, XPath
 * queries, copying a document and removing nodes, printing it) and its JAXB conversion of an
 * EmailPojo to XML and back from a file path and from a stream.
 */
package com.nv.framework.util;

import static org.junit.Assert.*;

import com.nv.framework.sendmsg.email.EmailPojo;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The document holds four elements: the shop root, two item elements and one note.
     */
    private static final String XML = "<shop><item id=\"1\">apple</item><item id=\"2\">pear</item><note>n</note></shop>";

    @Test // parse file and reader, lookups, XPath, copy/remove, toString
    public void parsesQueriesAndEdits() throws Exception {
        // Files.write returns the Path, whose string form feeds the overloads that take a file
        // name.
        String file = Files.write(tmp.newFile("s.xml").toPath(), XML.getBytes("UTF-8")).toString();
        assertEquals("shop", XmlUtil.getRootElement(file).getNodeName());
        assertEquals("a", XmlUtil.getRootNode(new StringReader("<a/>")).getNodeName());
        // Three of the four elements are counted.
        assertEquals(3, XmlUtil.getAllElements(new StringReader(XML)).length);
        // Matches come back in document order, so the second item holds "pear".
        Element[] items = XmlUtil.getElements(file, new String[]{"item"});
        assertEquals(2, items.length);
        assertEquals("pear", items[1].getTextContent());
        Document doc = XmlUtil.getDocument(new StringReader(XML));
        assertEquals(1, XmlUtil.getAllElementsByTagName(doc, Arrays.asList("note")).length);
        assertEquals(2, XmlUtil.findValue(doc, "/shop/item").getLength());
        // The XPath selects the id attribute of the item whose text is pear, giving "2".
        assertEquals("2", XmlUtil.findSingleValue(doc, "//item[.='pear']/@id").getNodeValue());
        assertEquals(2, XmlUtil.getNodeList(doc, "//item").getLength());
        // Removing items from the copy must leave the original untouched, as the later count of 2
        // on doc shows.
        Document copy = XmlUtil.copyDocument(doc, XmlUtil.createDocument());
        XmlUtil.removeNodes(copy, "item");
        // endsWith lets any declaration printed before the root element pass.
        assertTrue(XmlUtil.toString(copy).endsWith("<shop><note>n</note></shop>"));
        assertEquals(2, doc.getElementsByTagName("item").getLength());
        // An empty XPath expression throws rather than returning an empty list.
        assertThrows(Exception.class, () -> XmlUtil.findValue(doc, ""));
    }

    @Test // JAXB Java -> XML -> Java via file and stream
    public void jaxbRoundTrip() throws Exception {
        EmailPojo p = new EmailPojo();
        p.setSubject("Hi");
        p.setTo("a@b.c");
        p.setStoreId(5);
        // The method names keep their spelling, tranform, as declared.
        String xml = XmlUtil.tranformJavaToXml(p);
        assertTrue(xml, xml.contains("<subject>Hi</subject>"));
        File f = tmp.newFile("p.xml");
        Files.write(f.toPath(), xml.getBytes("UTF-8"));
        // The store id comes back as an Integer, so it is compared with Integer.valueOf.
        EmailPojo back = (EmailPojo) XmlUtil.tranformXmlToJava(f.getPath(), new EmailPojo());
        assertEquals("a@b.c", back.getTo());
        assertEquals(Integer.valueOf(5), back.getStoreId());
        back = (EmailPojo) XmlUtil.transformXmlToJava(new ByteArrayInputStream(xml.getBytes("UTF-8")), new EmailPojo());
        assertEquals("Hi", back.getSubject());
    }
}
