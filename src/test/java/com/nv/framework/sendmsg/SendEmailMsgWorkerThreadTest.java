/*
 * Integration tests for the mail worker built from the example's Spring configuration, sending to
 * a GreenMail SMTP server on a free local port. startQueue sets the EmailSender system properties
 * and puts a callback map into the mailWorker bean definition before refresh. It then stores two
 * backlog rows and only afterwards fetches the lazily created worker, so the worker starts with
 * rows already waiting. Each callback lands in the shared performed map keyed by subject, and
 * awaitCallback polls that map and checks the row was deleted, so every test needs its own
 * subjects. All tests share one worker, server and database, so the outcome must not depend on
 * their order.
 */
package com.nv.framework.sendmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.nv.framework.sendmsg.common.QueueOperationException;
import com.nv.framework.sendmsg.common.SendMsgBaseDAO;
import com.nv.framework.sendmsg.common.SendMsgBaseDAOImpl;
import com.nv.framework.sendmsg.email.SendMailMsgObj;
import com.nv.spring.NVLocalSessionFactoryBean;

import java.io.File;
import java.net.ServerSocket;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.dao.QueryTimeoutException;

// the mail queue through the example's Spring configuration, GreenMail standing in for Amazon SES
public class SendEmailMsgWorkerThreadTest {

    private static final String SENDER = "com.nv.framework.core.email.EmailSender.";
    private static final int CALLBACK = SendMsgCallbackEnum.FW_CONTACTUS_MAIL.getId();
    /**
     * Concurrent because callbacks run on the worker thread while tests read on the JUnit thread;
     * a second callback with the same subject overwrites the first.
     */
    private static final Map<String, SendMailMsgObj> performed = new ConcurrentHashMap<String, SendMailMsgObj>();

    private static GreenMail smtp;
    private static GenericXmlApplicationContext context;
    private static SendMsgBaseDAO dao;
    private static SendEmailMsgWorkerThread worker;

    @BeforeClass
    public static void startQueue() throws Exception {
        // Port 0 makes the operating system pick a free port, which is read back from GreenMail
        // below.
        ServerSocket socket = new ServerSocket(0);
        smtp = new GreenMail(new ServerSetup(socket.getLocalPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        socket.close();
        smtp.setUser("noreply@example.com", "example-access-key", "example-secret-key");
        smtp.start();
        System.setProperty(SENDER + "SMTP_HOST", "127.0.0.1");
        System.setProperty(SENDER + "SMTP_PORT", String.valueOf(smtp.getSmtp().getPort()));
        // Plain SMTP; with "true" EmailSender would require STARTTLS, which this server does not
        // offer.
        System.setProperty(SENDER + "STARTTLS", "false");
        // Sender and login used by sendEmailAttachment; they match the GreenMail user, so SMTP
        // AUTH succeeds for mails with attachments.
        System.setProperty(SENDER + "SENDER", "noreply@example.com");
        System.setProperty(SENDER + "USERNAME", "example-access-key");
        System.setProperty(SENDER + "PASSWORD", "example-secret-key");

        HashMap<String, SendMsgResultNotifier<SendMailMsgObj>> callbacks =
                new HashMap<String, SendMsgResultNotifier<SendMailMsgObj>>();
        // Keyed by the callback id as a string, as the worker's callbacks map is.
        callbacks.put(String.valueOf(CALLBACK), msg -> performed.put(msg.getSubject(), msg));
        context = new GenericXmlApplicationContext();
        context.load("file:example/applicationContext.xml");
        BeanDefinition workerDefinition = context.getBeanDefinition("mailWorker");
        // Lazy, so refresh does not create the worker before the backlog rows exist.
        workerDefinition.setLazyInit(true);
        // Set on the definition so the worker receives the map when it is created.
        workerDefinition.getPropertyValues().add("callbacks", callbacks);
        context.refresh();
        // getBean by type needs exactly one SendMsgBaseDAO bean in the context.
        dao = context.getBean(SendMsgBaseDAO.class);

        // rows left in the table before the worker starts
        saveRow(mail("Backlog new", "new@example.com", null), SendMsgStatus.NEW);
        // backlogRowsAreReadBackAndSent expects both the NEW and the INQUEUE row to be sent.
        saveRow(mail("Backlog inqueue", "inqueue@example.com", null), SendMsgStatus.INQUEUE);
        // The first getBean creates the lazy worker here, after the rows are stored.
        worker = context.getBean(SendEmailMsgWorkerThread.class);
    }

    @AfterClass
    public static void stopQueue() {
        // The worker stops before the context closes, so it does not use a closed session factory.
        worker.stopThread();
        context.close();
        smtp.stop();
    }

    private static SendMailMsgObj mail(String subject, String to, String attachment) {
        // The body becomes "<p>" + subject + " body</p>", which queuedMailIsSentDeletedAndReported
        // checks for "Welcome".
        return new SendMailMsgObj(subject, "<p>" + subject + " body</p>", to, "noreply@example.com", 1, 2, 3,
                CALLBACK, attachment);
    }

    private static void saveRow(SendMailMsgObj msg, SendMsgStatus status) {
        saveRow(msg, status, "FW");
    }

    private static void saveRow(SendMailMsgObj msg, SendMsgStatus status, String app) {
        // The row holds the message's XML, type "EMAIL", the status name and the application
        // specifier, which defaults to "FW".
        dao.saveMsg(new PendingMsgPojoTbl(msg.convertToXml(), "EMAIL", null, 0, status.toString(), null, new Date(), app));
    }

    private static SendMailMsgObj awaitCallback(String subject) throws InterruptedException {
        // Polls every 20 ms for up to 30 seconds.
        for (long deadline = System.currentTimeMillis() + 30000; System.currentTimeMillis() < deadline;) {
            if (performed.containsKey(subject)) {
                SendMailMsgObj msg = performed.get(subject);
                // By the time the callback is seen the row must be gone; getPendingMsgTblById
                // returns null for a missing id.
                assertNull("row deleted", dao.getPendingMsgTblById(msg.getId()));
                return msg;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no callback for " + subject);
    }

    private static MimeMessage received(String subject) throws Exception {
        // Returns the first received message with the subject, so subjects must be unique across
        // tests.
        for (MimeMessage message : smtp.getReceivedMessages()) {
            if (subject.equals(message.getSubject())) {
                return message;
            }
        }
        throw new AssertionError(subject + " not received");
    }

    @Test
    public void queuedMailIsSentDeletedAndReported() throws Exception {
        worker.addSendMsgObj(mail("Welcome", "you@example.com", null));
        assertEquals(SendMsgStatus.SUCCESS, awaitCallback("Welcome").getStatus());
        MimeMessage message = received("Welcome");
        assertEquals("you@example.com", message.getAllRecipients()[0].toString());
        assertEquals("noreply@example.com", message.getFrom()[0].toString());
        assertEquals("<p>Welcome body</p>", String.valueOf(message.getContent()).trim());
    }

    @Test
    public void badAddressIsRetriedThenFails() throws Exception {
        // The malformed address must end as FAILED with AddressException after 5 attempts.
        worker.addSendMsgObj(mail("Lost", "bad@@example.com", null));
        SendMailMsgObj msg = awaitCallback("Lost");
        assertEquals(SendMsgStatus.FAILED, msg.getStatus());
        assertEquals(SendMsgErrorCode.AddressException, msg.getErrorCode());
        // attemptsMade is an Integer, so it is compared with Integer.valueOf(5).
        assertEquals(Integer.valueOf(5), msg.getAttemptsMade());
    }

    @Test
    public void sendFailingForAMomentIsRetriedAfterAPause() throws Exception {
        // The name is made unique with nanoTime and the file does not exist yet, so the first send
        // cannot read the attachment.
        File late = new File(System.getProperty("java.io.tmpdir"), "late" + System.nanoTime() + ".txt");
        late.deleteOnExit();
        worker.addSendMsgObj(mail("Late", "you@example.com", late.getPath()));
        // The file appears only after 1.5 seconds; SUCCESS then has to come from a later attempt.
        Thread.sleep(1500);
        com.nv.framework.util.io.FileUtil.writeTextToFile(late.getPath(), "written late");
        assertEquals(SendMsgStatus.SUCCESS, awaitCallback("Late").getStatus());
    }

    @Test
    public void workerOutlivesDatabaseErrorsAndAFailedSaveIsReported() throws Exception {
        // calls[0] counts getInqueueMsg and calls[1] counts getPendingMsgTblById; each throws only
        // on its first call.
        final int[] calls = new int[2];
        SendMsgBaseDAOImpl failing = new SendMsgBaseDAOImpl() {
            public List<Integer> getInqueueMsg(String type, String app) {
                if (calls[0]++ == 0) throw new QueryTimeoutException("down");
                return super.getInqueueMsg(type, app);
            }

            public PendingMsgPojoTbl getPendingMsgTblById(int id) {
                if (calls[1]++ == 0) throw new QueryTimeoutException("down");
                return super.getPendingMsgTblById(id);
            }

            // Every save fails, so queuing a new mail on this worker must throw
            // QueueOperationException.
            public void saveMsg(PendingMsgPojoTbl row) {
                throw new QueryTimeoutException("down");
            }
        };
        // Uses the context's session factory, so this DAO reads the same table.
        failing.setSessionFactory(context.getBean(SessionFactory.class));
        SendEmailMsgWorkerThread second = new SendEmailMsgWorkerThread() {
            // Left empty so the expected database errors produce no notification.
            protected void dbErrorNotification(String message) {
            }
        };
        // Copies the running worker's bean properties, callbacks included, so results reach the
        // same performed map; the DAO and context are then replaced.
        BeanUtils.copyProperties(worker, second);
        second.setCommonDao(failing);
        // The three rows below are stored with the same specifier "T".
        second.setContext("T");
        saveRow(mail("Read fails once", "once@example.com", null), SendMsgStatus.NEW, "T");
        saveRow(mail("Read next", "next@example.com", null), SendMsgStatus.NEW, "T");
        saveRow(mail("Left in queue", "left@example.com", null), SendMsgStatus.INQUEUE, "T");
        // Called by hand because this worker is not created by Spring.
        second.afterPropertiesSet();
        try {
            for (String subject : new String[] {"Read fails once", "Read next", "Left in queue"}) {
                assertEquals(SendMsgStatus.SUCCESS, awaitCallback(subject).getStatus());
            }
            second.addSendMsgObj(mail("Not saved", "you@example.com", null));
            fail("a mail that was not saved was queued");
        } catch (QueueOperationException expected) {
            // The rejected mail must not stay in the in-memory queue.
            assertTrue(second.dataQueue.isEmpty());
        } finally {
            // Stopped in finally so the second thread does not outlive the test.
            second.stopThread();
        }
    }

    @Test
    public void backlogRowsAreReadBackAndSent() throws Exception {
        assertEquals(SendMsgStatus.SUCCESS, awaitCallback("Backlog new").getStatus());
        assertEquals(SendMsgStatus.SUCCESS, awaitCallback("Backlog inqueue").getStatus());
        assertEquals("new@example.com", received("Backlog new").getAllRecipients()[0].toString());
        assertEquals("inqueue@example.com", received("Backlog inqueue").getAllRecipients()[0].toString());
    }

    @Test
    public void rowStoredNewWhileTheWorkerSleepsIsSentWithTheNextMail() throws Exception {
        // Waits until the queue is empty and the thread is no longer RUNNABLE, i.e. blocked or
        // waiting; fails after 30 seconds.
        for (long deadline = System.currentTimeMillis() + 30000; !worker.dataQueue.isEmpty()
                || worker.thread.getState() == Thread.State.RUNNABLE;) {
            assertTrue("worker never slept", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        // Stored straight into the table, bypassing the worker; it must still be sent once the
        // next queued mail wakes the worker.
        saveRow(mail("Stored while asleep", "asleep@example.com", null), SendMsgStatus.NEW);
        worker.addSendMsgObj(mail("Queued after it", "after@example.com", null));
        assertEquals(SendMsgStatus.SUCCESS, awaitCallback("Stored while asleep").getStatus());
        assertEquals(SendMsgStatus.SUCCESS, awaitCallback("Queued after it").getStatus());
    }

    @Test
    public void attachmentArrivesWithTheMail() throws Exception {
        File invoice = File.createTempFile("invoice", ".txt");
        invoice.deleteOnExit();
        com.nv.framework.util.io.FileUtil.writeTextToFile(invoice.getPath(), "total 42");
        worker.addSendMsgObj(mail("Invoice", "you@example.com", invoice.getPath()));
        assertEquals(SendMsgStatus.SUCCESS, awaitCallback("Invoice").getStatus());
        // Part 0 is the HTML text and part 1 the file, the order in which sendEmailAttachment adds
        // them.
        MimeMultipart parts = (MimeMultipart) received("Invoice").getContent();
        assertEquals(invoice.getName(), parts.getBodyPart(1).getFileName());
        assertEquals("total 42", String.valueOf(parts.getBodyPart(1).getContent()));
    }

    @Test
    public void refreshedSessionFactoryReadsAndWritesTheTable() throws Exception {
        // The "&" prefix returns the factory bean itself instead of the SessionFactory it
        // produces.
        NVLocalSessionFactoryBean bean = context.getBean("&sessionFactory", NVLocalSessionFactoryBean.class);
        SessionFactory fresh = bean.refreshSessionFactory();
        assertNotSame(context.getBean(SessionFactory.class), fresh);
        Session session = fresh.openSession();
        session.beginTransaction();
        // save returns the generated id; finding it through dao shows both factories use the same
        // database.
        Integer id = (Integer) session.save(new PendingMsgPojoTbl("SMS", SendMsgStatus.FAILED.toString()));
        session.getTransaction().commit();
        session.close();
        assertNotNull(dao.getPendingMsgTblById(id));
        session = fresh.openSession();
        assertEquals("SMS", ((PendingMsgPojoTbl) session.get(PendingMsgPojoTbl.class, id)).getCommunicationType());
        session.close();
        fresh.close();
    }
}
