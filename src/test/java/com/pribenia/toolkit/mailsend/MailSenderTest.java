/*
 * Runs MailSender and its command-line entry point against a local test SMTP server, started on a
 * free port before each test and stopped afterwards. The server stores one message per delivered
 * recipient, so the counts below are recipient counts. The tests cover a full HTML mail with an
 * attachment and an inline part, the settings refused before sending, reuse of one sender after
 * changing its settings, and the command line with and without -help.
 */
package com.pribenia.toolkit.mailsend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.toolkit.Printed;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MailSenderTest {

	@TempDir
	Path dir;

	private GreenMail greenMail;

	@BeforeEach
	void startServer() {
		// A dynamic port avoids clashing with anything on the fixed test port. The command-line
		// tests read the chosen port back through port().
		greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		greenMail.start();
	}

	@AfterEach
	void stopServer() {
		greenMail.stop();
	}

	private String port() {
		return String.valueOf(greenMail.getSmtp().getPort());
	}

	@Test
	void sendsToAllRecipientsWithAttachmentAndInlinePart() throws Exception {
		Path report = Files.writeString(dir.resolve("report.txt"), "report");
		Path logo = Files.writeString(dir.resolve("logo.txt"), "logo");
		StringBuilder diag = new StringBuilder();
		MailSender sender = new MailSender();
		// Diagnostics go to a host object's Write member. Each call appends its first argument,
		// and the Bcc line is searched for there afterwards.
		sender.setDiagOutput(new MegaCOMObject().put("Write", a -> diag.append(a[0])));
		sender.setServerName(greenMail.getSmtp().getBindTo());
		sender.setPort(greenMail.getSmtp().getPort());
		sender.setMailFrom("me@example.com");
		sender.addMailTo("to1@example.com");
		sender.addMailTo("to2@example.com");
		sender.setMailToCcList("cc@example.com");
		sender.addMailToBcc("bcc@example.com");
		sender.setMailSubject("Résumé");
		sender.setMailBody("<b>hello</b>");
		sender.enableHtml(true);
		sender.addAttachmentFile(report.toString());
		// A CID:<id>&<path> entry is attached inline under Content-ID logo1, not as a named file.
		sender.addAttachmentFile("CID:logo1&" + logo);
		sender.sendMail();

		MimeMessage[] received = greenMail.getReceivedMessages();
		// Four messages: two To recipients, one Cc and one Bcc.
		assertEquals(4, received.length);
		MimeMessage message = received[0];
		assertEquals("Résumé", message.getSubject());
		assertEquals(2, message.getRecipients(Message.RecipientType.TO).length);
		MimeMultipart parts = (MimeMultipart) message.getContent();
		// The HTML body comes first, then the file attachment, then the inline part, in the order
		// they were added.
		assertEquals(3, parts.getCount());
		assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
		assertEquals("report.txt", parts.getBodyPart(1).getFileName());
		assertEquals("logo1", ((MimeBodyPart) parts.getBodyPart(2)).getContentID());
		assertTrue(diag.toString().contains("msgToBcc = bcc@example.com"), diag.toString());
	}

	@Test
	void refusesMissingSettings() {
		// Each step supplies the setting the previous step lacked, so the three messages show what
		// is refused: no server, then an empty from address, then authentication with a password
		// but no user name.
		MailSender sender = new MailSender();
		sender.setMailFrom("me@example.com");
		assertEquals("No SMTP server address.", assertThrows(MegaException.class, sender::sendMail).getMessage());

		sender.setServerName("127.0.0.1");
		sender.setMailFrom("");
		assertEquals("No from address.", assertThrows(MegaException.class, sender::sendMail).getMessage());

		sender.setMailFrom("me@example.com");
		sender.enableAuthentication(true);
		sender.setAuthenticatedUserPassword("secret");
		assertEquals("No authentication user name.", assertThrows(MegaException.class, sender::sendMail).getMessage());
		// None of these refusals reaches the server.
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	void laterSendUsesItsOwnSettings() throws Exception {
		greenMail.setUser("me@example.com", "me", "secret");
		MailSender sender = new MailSender();
		sender.setServerName("127.0.0.1");
		sender.setPort(greenMail.getSmtp().getPort());
		sender.setMailFrom("me@example.com");
		sender.addMailTo("to@example.com");
		sender.enableSSL(true);
		// SSL switched on against this plain SMTP server must fail with MessagingException.
		assertThrows(MessagingException.class, sender::sendMail);

		// The same sender must then succeed once SSL is off and the credentials match the user
		// created on the server, so the failed attempt leaves nothing behind.
		sender.enableSSL(false);
		sender.enableAuthentication(true);
		sender.setAuthenticatedUserName("me");
		sender.setAuthenticatedUserPassword("secret");
		sender.sendMail();
		assertEquals(1, greenMail.getReceivedMessages().length);
	}

	@Test
	void commandLineSendsOneMail() throws Exception {
		Path file = Files.writeString(dir.resolve("a.txt"), "a");
		// Options are written as -name:value. One To and one Cc give two messages; the Cc header
		// stays visible, and the attachment is body part 1, after the text.
		MailSenderExe.main(new String[] { "-serverName:127.0.0.1", "-portNumber:" + port(), "-msgFrom:me@example.com",
				"-msgListTo:to@example.com", "-msgListToCc:cc@example.com", "-msgSubject:Hi", "-msgBody:Body",
				"-attachedFilesPathsList:" + file });
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(2, received.length);
		assertEquals("Hi", received[0].getSubject());
		assertEquals("cc@example.com", received[0].getHeader("Cc", null));
		assertEquals("a.txt", ((MimeMultipart) received[0].getContent()).getBodyPart(1).getFileName());
	}

	@Test
	void helpPrintsOptionsAndSendsNothing() throws Exception {
		// -help prints the option list and sends nothing, even though every setting a mail needs
		// is given.
		String help = Printed.out(() -> MailSenderExe.main(new String[] { "-serverName:127.0.0.1", "-portNumber:" + port(),
				"-msgFrom:me@example.com", "-msgListTo:to@example.com", "-help" }));
		assertTrue(help.startsWith("Command line options:") && help.contains("-msgListToBcc:<msgListToBcc>"), help);
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
