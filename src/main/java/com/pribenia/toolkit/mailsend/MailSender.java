/*
 * Builds and sends one SMTP message from settings held in fields. Callers fill the fields through
 * the setters and add methods, then call sendMail. sendMail registers a security provider, builds
 * a Session in getSmtpSession and a MimeMessage in getMimeMessage, and hands the message to
 * Transport.send. The session step reads the server, port, proxy, SSL, STARTTLS and credential
 * fields, and the message step reads the addresses, subject, body, HTML flag and attachment list.
 * Both steps write each setting to the optional diagnostic object before using it, and both throw
 * MegaException when a required value is empty.
 */
package com.pribenia.toolkit.mailsend;

import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaException;
import com.sun.net.ssl.internal.ssl.Provider;

import java.security.Security;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailSender
{
	/**
	 * Optional diagnostic sink; while it is null, writeDiag does nothing, so diagnostics stay off
	 * until setDiagOutput is called.
	 */
	private MegaCOMObject m_mgcomDiagOutput;
	public void setDiagOutput(MegaCOMObject objDiagOutput)
	{
		this.m_mgcomDiagOutput = objDiagOutput;
	}
	
	private void writeDiag(String strDiagOutput)
	{
		if(this.m_mgcomDiagOutput != null)
		{
			// Passes the text as the single argument to the object's Write function.
			this.m_mgcomDiagOutput.invokeFunction("Write", new Object[] { strDiagOutput });
		}
	}
	
	private String m_strServerName = "";
	/**
	 * SMTP port, 25 unless setPort changes it; it is sent as mail.smtp.port.
	 */
	private Integer m_intPortNumber = 25;
	private String m_strMsgFrom = "";
	private String m_strMsgSender = "";
	/**
	 * Recipient lists are comma-separated address strings, parsed non-strictly when the message is
	 * built; an empty list means that header is not set.
	 */
	private String m_strMsgListTo = "";
	private String m_strMsgListCc = "";
	private String m_strMsgListBcc = "";
	private String m_strMsgBody = "";
	private String m_strMsgSubject = "";
	/**
	 * Each entry is either a file path or CID:<id>&<path>, which attaches the file under that
	 * content ID instead of a file name.
	 */
	private final Vector<String> m_vstrAttachedFilesPathsList = new Vector<String>();
	private String m_strUserName = "";
	private String m_strPassword = "";
	private String m_strProxyHostName = "";
	private Integer m_intProxyPortNumber = 25;
	private boolean m_bHtmlContentEnabled = false;
	private boolean m_bAuthenticationEnabled = false;
	private boolean m_bProxyEnabled = false;
	private boolean m_bSslEnabled = false;
	/**
	 * Not initialised, so it starts false like the other flags.
	 */
	private boolean m_bTlsEnabled;

	
	public void setServerName(String strServerName)
	{
		this.m_strServerName = strServerName;
	}

	public void setPort(Integer intPort)
	{
		this.m_intPortNumber = intPort;
	}

	public void setMailFrom(String strMsgFrom)
	{
		this.m_strMsgFrom = strMsgFrom;
	}

	public void setMailSender(String strMsgSender)
	{
		this.m_strMsgSender = strMsgSender;
	}

	public void setMailToList(String strMsgListTo)
	{
		// Replaces the whole list, discarding any addresses added before.
		this.m_strMsgListTo = strMsgListTo;
	}
	
	/**
	 * Puts a comma only between entries: starting from empty, adding a@x and then b@y gives
	 * a@x,b@y. The Cc and Bcc versions below work the same way.
	 */
	public void addMailTo(String strMsgTo)
	{
		if(m_strMsgListTo.length() > 0)
		{
			m_strMsgListTo = m_strMsgListTo.concat(",");
		}
		
		m_strMsgListTo = m_strMsgListTo.concat(strMsgTo);
	}
	
	public void setMailToCcList(String strMsgListCc)
	{
		this.m_strMsgListCc = strMsgListCc;
	}
	
	public void addMailToCc(String strMsgCc)
	{
		if(m_strMsgListCc.length() > 0)
		{
			m_strMsgListCc = m_strMsgListCc.concat(",");
		}
		
		m_strMsgListCc = m_strMsgListCc.concat(strMsgCc);
	}
	
	
	public void setMailToBccList(String strMsgListBcc)
	{
		this.m_strMsgListBcc = strMsgListBcc;
	}
	
	public void addMailToBcc(String strMsgBcc)
	{
		if(m_strMsgListBcc.length() > 0)
		{
			m_strMsgListBcc = m_strMsgListBcc.concat(",");
		}
		
		m_strMsgListBcc = m_strMsgListBcc.concat(strMsgBcc);
	}
	

	public void setMailSubject(String strMsgSubject)
	{
		this.m_strMsgSubject = strMsgSubject;
	}

	public void setMailBody(String strMsgBody)
	{
		this.m_strMsgBody = strMsgBody;
	}

	public void addAttachmentFile(String strAttachedFilePath)
	{
		this.m_vstrAttachedFilesPathsList.addElement(strAttachedFilePath);
	}

	public void enableHtml(boolean bHtmlContentEnabled)
	{
		this.m_bHtmlContentEnabled = bHtmlContentEnabled;
	}

	public void enableSSL(boolean bSslEnabled)
	{
		this.m_bSslEnabled = bSslEnabled;
	}

	public void enableTLS(boolean bTlsEnabled)
	{
		this.m_bTlsEnabled = bTlsEnabled;
	}

	public void enableAuthentication(boolean bAuthenticationEnabled)
	{
		this.m_bAuthenticationEnabled = bAuthenticationEnabled;
	}

	public void setAuthenticatedUserName(String strUserName)
	{
		this.m_strUserName = strUserName;
	}

	public void setAuthenticatedUserPassword(String strPassword)
	{
		this.m_strPassword = strPassword;
	}

	public void enableProxy(boolean bProxyEnabled)
	{
		this.m_bProxyEnabled = bProxyEnabled;
	}

	public void setProxyHostName(String strProxyHostName)
	{
		this.m_strProxyHostName = strProxyHostName;
	}

	public void setProxyPort(Integer intProxyPort)
	{
		this.m_intProxyPortNumber = intProxyPort;
	}

	public void sendMail() throws MessagingException, AddressException, MegaException
	{
	    // Points the thread's context class loader at the loader of this class, so lookups made
	    // through it during session and message creation resolve against the same loader; the
	    // change stays on the calling thread after return.
	    Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
		// Runs on every call; Security.addProvider leaves the list unchanged when a provider of
		// that name is already installed.
		Security.addProvider(new Provider());
        // The session is built first because the MimeMessage is tied to it; either step can throw
        // before anything is sent.
        Session objSession = getSmtpSession();
		Transport.send(getMimeMessage(objSession));
	}

	/**
	 * Gives JavaMail the fixed user name and password from construction whenever the session asks
	 * for credentials.
	 */
	private class BasicAuthenticator extends Authenticator
	{
		protected PasswordAuthentication m_objPasswordAuthentication;

		public BasicAuthenticator(String strUser, String strPwd)
		{
			m_objPasswordAuthentication = new PasswordAuthentication(strUser, strPwd);
		}

		protected PasswordAuthentication getPasswordAuthentication()
		{
			return m_objPasswordAuthentication;
		}
	}

	private Session getSmtpSession() throws MegaException
	{
		Session objSession = null;

		// This session's own properties, on top of the system properties, which stay unchanged
		Properties objProperty = new Properties(System.getProperties());

		// Get session
		writeDiag("proxyEnabled = " + m_bProxyEnabled + "\r\n");
		// JavaMail's SOCKS settings, so the proxy applies to this session's SMTP socket only.
		if(m_bProxyEnabled)
		{
			objProperty.setProperty("proxySet", "true");
			objProperty.setProperty("mail.smtp.socks.host", m_strProxyHostName);
			objProperty.setProperty("mail.smtp.socks.port", m_intProxyPortNumber.toString());
			writeDiag("socksProxyHost = " + m_strProxyHostName);
			writeDiag("socksProxyPort = " + m_intProxyPortNumber.toString());
		}

		writeDiag("serverName = " + m_strServerName + "\r\n");
		// An empty server name ends in a MegaException, so no session is ever created without a
		// host.
		if(!m_strServerName.isEmpty())
		{
			objProperty.setProperty("mail.smtp.host", m_strServerName);
			
			writeDiag("sslEnabled = " + m_bSslEnabled + "\r\n");
			if(m_bSslEnabled)
			{
				// SSL wraps the connection from the start using the JDK SSL socket factory; with
				// fallback off, a failed SSL socket is not retried as a plain one.
				objProperty.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				objProperty.setProperty("mail.smtp.socketFactory.fallback", "false");
			}

			writeDiag("tlsEnabled = " + m_bTlsEnabled + "\r\n");
			if(m_bTlsEnabled)
			{
				// STARTTLS upgrades a plain connection after it is opened; it can be set together
				// with SSL or on its own.
				objProperty.setProperty("mail.smtp.starttls.enable", "true");
			}

			writeDiag("mail.smtp.port = " + m_intPortNumber.toString() + "\r\n");
			objProperty.setProperty("mail.smtp.port", m_intPortNumber.toString());
			objProperty.put("mail.transport.protocol", "smtp");

			writeDiag("authenticationEnabled = " + m_bAuthenticationEnabled + "\r\n");
			if(m_bAuthenticationEnabled)
			{
				writeDiag("userName = " + m_strUserName + "\r\n");
				writeDiag("password = *********\r\n");
				// Both credentials must be non-empty once authentication is on; the user name is
				// checked first, so when both are empty the user-name message is thrown.
				if(m_strUserName.isEmpty())
				{
					throw new MegaException("No authentication user name.");
				}
				else if(m_strPassword.isEmpty())
				{
					throw new MegaException("No authentication password.");
				}

				BasicAuthenticator objBasicAuthenticator = new BasicAuthenticator(m_strUserName, m_strPassword);

				// mail.smtp.auth makes the transport log in with the authenticator's credentials.
				objProperty.put("mail.smtp.auth", "true");
				objSession = Session.getInstance(objProperty, objBasicAuthenticator);
			}
			else
			{
				// Without authentication the session gets no authenticator.
				objSession = Session.getInstance(objProperty, null);
			}
		}
		else
		{
			throw new MegaException("No SMTP server address.");
		}

		return objSession;
	}

	/**
	 * Returns the text after the later of the last slash and the last backslash. C:\dir/sub\f.txt
	 * gives f.txt. A path with no separator is returned whole, because both indexes are -1 and the
	 * start becomes 0. A path ending in a separator gives an empty string.
	 */
	private String getShortFileName(String strFilePath)
	{
		int intSlashPosition = 0;
		int intBackSlashPosition = 0;
		int intNamePosition = 0;

		intSlashPosition = strFilePath.lastIndexOf("/");
		intBackSlashPosition = strFilePath.lastIndexOf("\\");
		if(intSlashPosition < intBackSlashPosition)
		{
			intSlashPosition = intBackSlashPosition;
		}

		intNamePosition = intSlashPosition + 1;
		if(intNamePosition > strFilePath.length())
		{
			intNamePosition = strFilePath.length();
		}

		return strFilePath.substring(intNamePosition);
	}

	private MimeMessage getMimeMessage(Session objSession) throws MegaException, MessagingException
	{
		MimeMultipart objMultipart = null;
		MimeBodyPart objBodyPart = null;
		
		// Create mime message
		MimeMessage objMimeMessage = new MimeMessage(objSession);

		writeDiag("msgFrom = " + m_strMsgFrom + "\r\n");
		// The message is only built when a from address is set; otherwise the MegaException at the
		// end is thrown.
		if(!m_strMsgFrom.isEmpty())
		{
			objMimeMessage.setFrom(new InternetAddress(m_strMsgFrom));
			
			writeDiag("msgSender = " + m_strMsgSender + "\r\n");
			if(!m_strMsgSender.isEmpty())
			{
				objMimeMessage.setSender(new InternetAddress(m_strMsgSender));
			}
			
			writeDiag("msgTo = " + m_strMsgListTo + "\r\n");
			if(!m_strMsgListTo.isEmpty())
			{
				// With strict false, parse accepts a comma-separated list and is lenient about
				// address syntax.
				objMimeMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(m_strMsgListTo, false));
			}
			
			writeDiag("msgToCc = " + m_strMsgListCc + "\r\n");
			if(!m_strMsgListCc.isEmpty())
			{
				objMimeMessage.setRecipients(Message.RecipientType.CC, InternetAddress.parse(m_strMsgListCc, false));
			}
			
			writeDiag("msgToBcc = " + m_strMsgListBcc + "\r\n");
			if(!m_strMsgListBcc.isEmpty())
			{
				objMimeMessage.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(m_strMsgListBcc, false));
			}
			
			writeDiag("msgSubject = " + m_strMsgSubject + "\r\n");
			// The UTF-8 charset is used to encode the subject when it holds non-ASCII text.
			objMimeMessage.setSubject(m_strMsgSubject, "utf-8");
			
			writeDiag("htmlContentEnabled = " + m_bHtmlContentEnabled + "\r\n");
			writeDiag("msgBody = " + m_strMsgBody + "\r\n");
			// With no attachments the body is the whole message content; with any, the body
			// becomes the first part of a multipart/mixed message, followed by one part per file.
			if(m_vstrAttachedFilesPathsList.isEmpty())
			{
				if(m_bHtmlContentEnabled)
				{
					objMimeMessage.setContent(m_strMsgBody, "text/html");
				}
				else
				{
					objMimeMessage.setContent(m_strMsgBody, "text/plain; charset=UTF-8");
				}
				
				objMimeMessage.setSentDate(new Date());
			}
			else
			{
				objMultipart = new MimeMultipart("mixed");
				
				objBodyPart = new MimeBodyPart();
				objBodyPart.setText(m_strMsgBody);
				if(m_bHtmlContentEnabled)
				{
					objBodyPart.setContent(m_strMsgBody, "text/html");
				}
				else
				{
					objBodyPart.setContent(m_strMsgBody, "text/plain; charset=UTF-8");
				}
				objMultipart.addBodyPart(objBodyPart);
				
				for(int i = 0; i < m_vstrAttachedFilesPathsList.size(); i++)
				{
					String strAttachedContentID = null;
					String strAttachedFilePath = m_vstrAttachedFilesPathsList.get(i);
					
					// CID:logo&C:\img\logo.png yields the content ID logo and the path
					// C:\img\logo.png. A CID: entry without & keeps the whole string, prefix
					// included, as its path and gets no content ID.
					if(strAttachedFilePath.startsWith("CID:"))
					{
						int intPosition = strAttachedFilePath.indexOf('&');
						if(intPosition > -1)
						{
							strAttachedContentID = strAttachedFilePath.substring("CID:".length(), intPosition);
							strAttachedFilePath = strAttachedFilePath.substring(intPosition + 1);
						}
					}
					
					writeDiag("msgAttachement(" + i + ") = " + strAttachedFilePath + "\r\n");
					if(strAttachedContentID != null)
					{
						writeDiag("msgAttachementCID(" + i + ") = " + strAttachedContentID + "\r\n");
					}
					// Empty paths, such as empty items from a split list, are skipped.
					if(!strAttachedFilePath.isEmpty())
					{
						objBodyPart = new MimeBodyPart();
					    FileDataSource objFileDataSource = new FileDataSource(strAttachedFilePath);
					    objBodyPart.setDataHandler(new DataHandler(objFileDataSource));
					    // A part with a content ID gets no file name; plain attachments are named
					    // with the short name from getShortFileName.
					    if(strAttachedContentID == null)
					    {
							objBodyPart.setFileName(getShortFileName(strAttachedFilePath));
					    }
					    else
					    {
							objBodyPart.setContentID(strAttachedContentID);
					    }
					    objMultipart.addBodyPart(objBodyPart);
					}
				}
				
				objMimeMessage.setContent(objMultipart);
			}
			
			objMimeMessage.setSentDate(new Date());
		}
		else
		{
			throw new MegaException("No from address.");
		}
		
		return objMimeMessage;
	}
}
