/*
 * Tests that RemoteContext.setSSlContext makes the JVM's default SSLContext trust a PKCS12 trust
 * store. The test uses the JDK keytool to build a throwaway key pair and trust store, then runs a
 * local TLS server on a background thread that sends one byte. It connects through the default
 * context before and after the call: first the handshake must fail, then byte 7 must arrive, and a
 * missing store path must raise RemoteServiceException. The default context and the trust store
 * type property are process-wide, so finally restores both and shuts the server down.
 */
package com.nv.framework.ws;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoteContextTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs keytool from the running JDK, so nothing needs to be on PATH; stderr is merged into
     * stdout and read fully before waitFor so the process can't stall on a full pipe, and that
     * output becomes the failure message on a non-zero exit.
     */
    private void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes());
        assertEquals(log, 0, p.waitFor());
    }

    private static int readByte(int port) throws Exception {
        // Connects through whatever default SSLContext is current, so the result reflects what
        // setSSlContext installed.
        try (SSLSocket s = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket("localhost", port)) {
            // A five-second timeout makes a stalled exchange fail the test instead of hanging it.
            s.setSoTimeout(5000);
            s.startHandshake();
            return s.getInputStream().read();
        }
    }

    @Test // default SSLContext trusts the PKCS12 trust store after setSSlContext
    public void trustsStore() throws Exception {
        String ks = new File(tmp.getRoot(), "ks.p12").getPath(), ts = new File(tmp.getRoot(), "ts.p12").getPath();
        String cer = new File(tmp.getRoot(), "srv.cer").getPath();
        keytool("-genkeypair", "-alias", "srv", "-keyalg", "EC", "-dname", "CN=localhost", "-validity", "2",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", ks, "-storepass", "secret");
        keytool("-exportcert", "-alias", "srv", "-keystore", ks, "-storepass", "secret", "-file", cer);
        // The trust store receives only the exported certificate, not the private key.
        keytool("-importcert", "-noprompt", "-alias", "srv", "-file", cer, "-storetype", "PKCS12",
                "-keystore", ts, "-storepass", "TRUSTSTORE_PASSWORD");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        SSLContext server = SSLContext.getInstance("TLS");
        // The server only needs its own key; the client side is what the test examines.
        server.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket ss = (SSLServerSocket) server.getServerSocketFactory()
                .createServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // Accepts until the socket is closed, completing a handshake and sending byte 7 to each
        // client; failed handshakes are swallowed so the loop keeps serving.
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) {
                try (Socket c = ss.accept()) {
                    ((SSLSocket) c).startHandshake();
                    c.getOutputStream().write(7);
                } catch (Exception ignored) {
                    // client refused the handshake, or server closed
                }
            }
        });
        // Daemon, so a thread stuck in accept can't keep the JVM alive.
        t.setDaemon(true);
        t.start();
        // Saved before any change, because setSSlContext alters process-wide state.
        SSLContext saved = SSLContext.getDefault();
        String savedType = System.getProperty("javax.net.ssl.trustStoreType");
        try {
            try {
                // The self-signed server certificate isn't trusted yet, so the handshake has to
                // fail.
                readByte(ss.getLocalPort());
                fail("handshake should fail before setSSlContext");
            } catch (SSLException expected) {
            }
            RemoteContext rc = new RemoteContext();
            // This file doesn't exist.
            rc.setCertificatePath(new File(tmp.getRoot(), "none.p12").getPath());
            try {
                rc.setSSlContext();
                fail("missing certificate");
            } catch (RemoteServiceException expected) {
            }
            rc.setCertificatePath(ts);
            rc.setSSlContext();
            // With the store trusted, the handshake succeeds and the server's byte arrives.
            assertEquals(7, readByte(ss.getLocalPort()));
        } finally {
            SSLContext.setDefault(saved);
            if (savedType == null) {
                System.clearProperty("javax.net.ssl.trustStoreType");
            } else {
                System.setProperty("javax.net.ssl.trustStoreType", savedType);
            }
            // Closing the socket unblocks accept and ends the loop, and join waits up to five
            // seconds for the thread.
            ss.close();
            t.join(5000);
        }
    }
}
