/*
 * Builds a mail message object, serializes it with convertToXml and parses the XML back into an
 * EmailPojo through XmlUtil, so each constructor argument is checked to come out under the
 * matching getter; a second test checks that a missing subject is refused when the object is
 * built.
 */
package com.nv.framework.sendmsg.email;

import static org.junit.Assert.assertEquals;

import com.nv.framework.sendmsg.common.InsufficientDataException;
import com.nv.framework.util.XmlUtil;

import java.io.ByteArrayInputStream;

import org.junit.Test;

// the mail message object checks its data and turns into XML that reads back
public class SendMailMsgObjTest {

    @Test
    public void convertsToXmlThatReadsBack() throws Exception {
        // The expected values below map these arguments, in order, to subject, body, comma-joined
        // recipients, sender, company, chain and store ids, callback id, attachment path and
        // object id; every value is distinct, so two swapped fields would fail.
        SendMailMsgObj msg = new SendMailMsgObj("Order", "<p>ready</p>", "a@example.com,b@example.com",
                "shop@example.com", 1, 2, 3, 13, "/tmp/order.pdf", 7);
        // Reading the XML back checks that the element names written by convertToXml match what
        // the pojo binding expects, not only that the values survive.
        EmailPojo pojo = (EmailPojo) XmlUtil.transformXmlToJava(
                new ByteArrayInputStream(msg.convertToXml().getBytes()), new EmailPojo());
        assertEquals("Order", pojo.getSubject());
        assertEquals("<p>ready</p>", pojo.getBody());
        assertEquals("a@example.com,b@example.com", pojo.getTo());
        assertEquals("shop@example.com", pojo.getFrom());
        // Company, chain and store ids are compared as Integer objects, matching the boxed values
        // the getters return.
        assertEquals(Integer.valueOf(1), pojo.getCompanyId());
        assertEquals(Integer.valueOf(2), pojo.getChainId());
        assertEquals(Integer.valueOf(3), pojo.getStoreId());
        assertEquals(13, pojo.getCallbackId());
        assertEquals("/tmp/order.pdf", pojo.getAttachment());
        assertEquals(7, pojo.getObjId());
    }

    @Test(expected = InsufficientDataException.class)
    public void refusesMissingSubject() {
        // This overload takes one argument fewer, and a null subject must throw
        // InsufficientDataException from the constructor itself.
        new SendMailMsgObj(null, "body", "to@example.com", "from@example.com", 1, 1, 1, 1, null);
    }
}
