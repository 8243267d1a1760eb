/*
 * Starts a local GreenMail SMTP server on a free port, points EmailSender at it through system
 * properties, then loads the Spring context and queues two mails on its mail worker, the second
 * with a malformed recipient. A callback registered under the FW_CONTACTUS_MAIL id prints each
 * result and counts down a latch. main waits for both callbacks, lists what the server received
 * and exits with status 0 only if both arrived within 60 seconds.
 */
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.nv.framework.sendmsg.SendEmailMsgWorkerThread;
import com.nv.framework.sendmsg.SendMsgCallbackEnum;
import com.nv.framework.sendmsg.SendMsgResultNotifier;
import com.nv.framework.sendmsg.email.SendMailMsgObj;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Queues two e-mails through the library's mail worker: one to the address given on the
 * command line and one to a bad address. GreenMail on 127.0.0.1 stands in for Amazon SES's
 * SMTP interface, H2 for the database.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String to = args.length > 0 ? args[0] : "customer@example.com";

		// Binding port 0 lets the operating system choose a free port; the socket is closed again
		// so GreenMail can bind that port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.setUser("noreply@example.com", "example-access-key", "example-secret-key");
		smtp.start();
		System.setProperty("com.nv.framework.core.email.EmailSender.SMTP_HOST", "127.0.0.1");
		System.setProperty("com.nv.framework.core.email.EmailSender.SMTP_PORT", String.valueOf(port));
		// EmailSender uses this one value for both STARTTLS enable and required, so the "true"
		// default would demand TLS from this plain SMTP server.
		System.setProperty("com.nv.framework.core.email.EmailSender.STARTTLS", "false");

		FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext("example/applicationContext.xml");
		SendEmailMsgWorkerThread worker = context.getBean(SendEmailMsgWorkerThread.class);
		// One count per queued mail, so the latch opens only after both results are reported.
		final CountDownLatch done = new CountDownLatch(2);
		// The callbacks map is keyed by the callback id as a string, and the callback is put there
		// before any mail is queued.
		worker.getCallbacks().put(String.valueOf(SendMsgCallbackEnum.FW_CONTACTUS_MAIL.getId()),
				new SendMsgResultNotifier<SendMailMsgObj>() {
					public void sendMsgPerformed(SendMailMsgObj msg) {
						System.out.println("Callback: mail to " + msg.getTo() + " ended " + msg.getStatus()
								+ ", error code " + msg.getErrorCode());
						done.countDown();
					}
				});

		int callbackId = SendMsgCallbackEnum.FW_CONTACTUS_MAIL.getId();
		worker.addSendMsgObj(new SendMailMsgObj("Welcome", "<p>Thank you for contacting us.</p>", to,
				"noreply@example.com", 1, 1, 1, callbackId, null));
		worker.addSendMsgObj(new SendMailMsgObj("Lost", "<p>This one cannot be sent.</p>", "bad@@example.com",
				"noreply@example.com", 1, 1, 1, callbackId, null));

		// finished is false if fewer than two callbacks came within 60 seconds.
		boolean finished = done.await(60, TimeUnit.SECONDS);
		for (MimeMessage received : smtp.getReceivedMessages()) {
			System.out.println("SMTP server received: \"" + received.getSubject() + "\" for "
					+ received.getAllRecipients()[0]);
		}
		context.close();
		smtp.stop();
		System.exit(finished ? 0 : 1);
	}
}
