/*
 * Tests that StringEncoder round-trips text through AES with a generated key, a static key and a
 * password-derived key, and that its base64 output is wrapped into lines.
 */
package com.nv.framework.util.text;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringEncoderTest {
    // longer than 57 bytes, so the MIME base64 output is wrapped
    private static final String TEXT = "This text is clearly longer than fifty-seven bytes, so MIME base64 wraps it.";

    @Test // AES round trips with a generated, the static and a password key
    public void roundTrips() {
        byte[] key = StringEncoder.getKey();
        String enc = StringEncoder.encryptData(TEXT, key);
        // Wrapped output carries CRLF breaks, and decryption has to accept them.
        assertTrue(enc.contains("\r\n"));
        assertEquals(TEXT, StringEncoder.decryptData(enc, key));
        // The same key, passed through getKeyvalue, also works with the decrypt entry point.
        assertEquals(TEXT, StringEncoder.decrypt(StringEncoder.getKeyvalue(key), enc));
        String stat = StringEncoder.encryptWithStaticKey(TEXT);
        assertNotEquals(TEXT, stat);
        assertEquals(TEXT, StringEncoder.decryptWithStaticKey(stat));
        assertEquals(TEXT, StringEncoder.decryptWithKey(StringEncoder.encryptWithKey(TEXT, "secret"), "secret"));
        // A 16-byte key is the size AES-128 takes.
        assertEquals(16, StringEncoder.passwordToKey("pw").length);
        assertEquals(TEXT, StringEncoder.decryptWithKey(StringEncoder.encryptWithKey(TEXT)));
        assertEquals(TEXT, StringEncoder.decryptWithKey(StringEncoder.encryptDataWithKey(TEXT, "secretnvKey"), "secret"));
    }
}
