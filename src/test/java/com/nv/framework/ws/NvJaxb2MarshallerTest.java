/*
 * Tests that NvJaxb2Marshaller, given EmailPojo as its only bound class and initialised with
 * afterPropertiesSet, exposes a JAXB context whose marshaller writes the pojo as an emailPojo root
 * element containing its subject.
 */
package com.nv.framework.ws;

import static org.junit.Assert.*;

import java.io.StringWriter;

import org.junit.Test;

import com.nv.framework.sendmsg.email.EmailPojo;

public class NvJaxb2MarshallerTest {

    @Test // context from the bound classes marshals an EmailPojo
    public void marshalsEmailPojo() throws Exception {
        NvJaxb2Marshaller m = new NvJaxb2Marshaller();
        m.setClassesToBeBound(EmailPojo.class);
        // Builds the context, so getJaxBContext is only called after this.
        m.afterPropertiesSet();
        EmailPojo p = new EmailPojo();
        p.setSubject("hi");
        StringWriter w = new StringWriter();
        m.getJaxBContext().createMarshaller().marshal(p, w);
        String xml = w.toString();
        // The xml is the failure message, so a mismatch shows the actual output.
        assertTrue(xml, xml.contains("<emailPojo>") && xml.contains("<subject>hi</subject>") && xml.endsWith("</emailPojo>"));
    }
}
