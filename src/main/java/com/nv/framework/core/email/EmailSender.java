/*
 * Builds and sends HTML e-mails over authenticated SMTP, either as a plain body or with one file
 * attached. Both public methods build the message through createMessage, which makes a fresh
 * JavaMail Session per call, and then pass it to send. send opens a transport, connects to the
 * host and port read from system properties, sends, and closes the connection in every case. The
 * attachment variant reads its sender, login and password from system properties, while the plain
 * variant takes them as arguments.
 */
package com.nv.framework.core.email;

import com.nv.framework.util.SystemProperties;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends e-mails through Amazon SES's SMTP interface. The SMTP server and the sender of
 * attachments are read from system properties named after this class.
 */
public final class EmailSender {

	/**
	 * Prefix of every system property read here, e.g.
	 * "com.nv.framework.core.email.EmailSender.SMTP_PORT".
	 */
	private static final String CLASSNAME = EmailSender.class.getName();

	private EmailSender() {
	}

	public static void sendAmazonEmail(String accessKey, String secretKey, String to, String from, String subject,
			String body) throws AddressException, MessagingException {
		MimeMessage msg = createMessage(from, to, subject);
		msg.setContent(body, "text/html; charset=UTF-8");
		send(msg, accessKey, secretKey);
	}

	public static void sendEmailAttachment(String to, String subject, String body, String attachment)
			throws AddressException, MessagingException {
		MimeMessage msg = createMessage(SystemProperties.getString(CLASSNAME + ".SENDER", null), to, subject);

		MimeBodyPart text = new MimeBodyPart();
		text.setContent(body, "text/html; charset=UTF-8");
		MimeBodyPart file = new MimeBodyPart();
		// FileDataSource does not read the file here; the file is read while send prepares and
		// writes the message, so a missing file makes send fail.
		file.setDataHandler(new DataHandler(new FileDataSource(attachment)));
		// Only the last path component is used as the attachment name, e.g. "/tmp/invoice1.txt"
		// becomes "invoice1.txt".
		file.setFileName(new File(attachment).getName());
		Multipart multipart = new MimeMultipart();
		multipart.addBodyPart(text);
		multipart.addBodyPart(file);
		msg.setContent(multipart);

		send(msg, SystemProperties.getString(CLASSNAME + ".USERNAME", null),
				SystemProperties.getString(CLASSNAME + ".PASSWORD", null));
	}

	private static MimeMessage createMessage(String from, String to, String subject) throws MessagingException {
		Properties props = new Properties();
		props.put("mail.transport.protocol", "smtp");
		props.put("mail.smtp.auth", "true");
		// With "true", a server that does not offer STARTTLS makes the connection fail; with
		// "false" the mail goes over plain SMTP.
		props.put("mail.smtp.starttls.enable", SystemProperties.getString(CLASSNAME + ".STARTTLS", "true"));
		props.put("mail.smtp.starttls.required", SystemProperties.getString(CLASSNAME + ".STARTTLS", "true"));

		MimeMessage msg = new MimeMessage(Session.getInstance(props));
		msg.setFrom(new InternetAddress(from));
		// parse accepts a comma-separated list; a malformed address throws AddressException here,
		// before any connection is made.
		msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		msg.setSubject(subject);
		return msg;
	}

	private static void send(MimeMessage msg, String username, String password) throws MessagingException {
		Transport transport = msg.getSession().getTransport();
		try {
			// Host and port are read on every send, so changed system properties apply to the next
			// mail.
			transport.connect(SystemProperties.getString(CLASSNAME + ".SMTP_HOST", "email-smtp.us-east-1.amazonaws.com"),
					SystemProperties.getInt(CLASSNAME + ".SMTP_PORT", "587"), username, password);
			// Transport.sendMessage does not update the headers itself, so saveChanges must run
			// before it.
			msg.saveChanges();
			transport.sendMessage(msg, msg.getAllRecipients());
		} finally {
			// Closing in finally also releases the connection when connect or sendMessage throws.
			transport.close();
		}
	}
}
