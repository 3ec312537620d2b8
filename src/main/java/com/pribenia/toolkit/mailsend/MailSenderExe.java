/*
 * Command-line entry point that maps each -name:value argument onto the matching MailSender setter
 * and then sends one message. Arguments are read left to right. A repeated option overwrites the
 * earlier value, except -attachedFilesPathsList, whose comma-separated paths are appended each
 * time. Unrecognised arguments are ignored. Any failure, from a bad number to a refused send, is
 * printed as a stack trace and main then returns normally.
 */
package com.pribenia.toolkit.mailsend;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

public class MailSenderExe
{
	public static void main(String[] arrstrExeArgs)
	{
		MailSender objMailSender = new MailSender();
		
		try
		{
			for (String strExeArg : arrstrExeArgs)
			{
				// A help flag anywhere prints the usage and returns at once, so no mail is sent
				// even if other options came before it.
				if("-h".equals(strExeArg) || "--h".equals(strExeArg) ||
				   "-help".equals(strExeArg) || "--help".equals(strExeArg))
				{
					System.out.println("Command line options:");
					System.out.println("\t-serverName:<serverName>");
					System.out.println("\t-portNumber:<portNumber>");
					System.out.println();
					System.out.println("\t-msgFrom:<msgFrom>");
					System.out.println("\t-msgSender:<msgSender>");
					System.out.println("\t-msgListTo:<msgListTo>");
					System.out.println("\t-msgListToCc:<msgListToCc>");
					System.out.println("\t-msgListToBcc:<msgListToBcc>");
					System.out.println();
					System.out.println("\t-msgBody:<msgBody>");
					System.out.println("\t-msgSubject:<msgSubject>");
					System.out.println();
					System.out.println("\t-attachedFilesPathsList:<attachedFilesPath_1>,<attachedFilesPath_2>, ..., <attachedFilesPath_N>");
					System.out.println();
					System.out.println("\t-userName:<userName>");
					System.out.println("\t-password:<password>");
					System.out.println();
					System.out.println("\t-proxyHostName:<proxyHostName>");
					System.out.println("\t-proxyPortNumber:<proxyPortNumber>");
					System.out.println();
					System.out.println("\t-htmlContentEnabled:<true/false>");
					System.out.println("\t-authenticationEnabled:<true/false>");
					System.out.println("\t-proxyEnabled:<true/false>");
					System.out.println("\t-sslEnabled:<true/false>");
					System.out.println("\t-tlsEnabled:<true/false>");
					return;
				}
				
				// The prefixes include the colon, so -msgListTo: does not match -msgListToCc: or
				// -msgListToBcc: arguments.
				if(strExeArg.startsWith("-serverName:"))
				{
					objMailSender.setServerName(strExeArg.substring("-serverName:".length()));
				}
				else if(strExeArg.startsWith("-portNumber:"))
				{
					// Integer.valueOf throws NumberFormatException for a non-numeric port, and
					// that exception reaches the general Exception handler below.
					objMailSender.setPort(Integer.valueOf(strExeArg.substring("-portNumber:".length())));
				}
				else if(strExeArg.startsWith("-msgFrom:"))
				{
					objMailSender.setMailFrom(strExeArg.substring("-msgFrom:".length()));
				}
				else if(strExeArg.startsWith("-msgSender:"))
				{
					objMailSender.setMailSender(strExeArg.substring("-msgSender:".length()));
				}
				else if(strExeArg.startsWith("-msgListTo:"))
				{
					objMailSender.setMailToList(strExeArg.substring("-msgListTo:".length()));
				}
				else if(strExeArg.startsWith("-msgListToCc:"))
				{
					objMailSender.setMailToCcList(strExeArg.substring("-msgListToCc:".length()));
				}
				else if(strExeArg.startsWith("-msgListToBcc:"))
				{
					objMailSender.setMailToBccList(strExeArg.substring("-msgListToBcc:".length()));
				}
				else if(strExeArg.startsWith("-msgBody:"))
				{
					objMailSender.setMailBody(strExeArg.substring("-msgBody:".length()));
				}
				else if(strExeArg.startsWith("-msgSubject:"))
				{
					objMailSender.setMailSubject(strExeArg.substring("-msgSubject:".length()));
				}
				else if(strExeArg.startsWith("-attachedFilesPathsList:"))
				{
					// Splits on every comma, so a path containing a comma cannot be passed. Empty
					// items from doubled commas are skipped later by MailSender, and trailing
					// empty items are dropped by split.
					for(String strAttachmentFilePath : strExeArg.substring("-attachedFilesPathsList:".length()).split(","))
					{
						objMailSender.addAttachmentFile(strAttachmentFilePath);
					}
				}
				else if(strExeArg.startsWith("-userName:"))
				{
					objMailSender.setAuthenticatedUserName(strExeArg.substring("-userName:".length()));
				}
				else if(strExeArg.startsWith("-password:"))
				{
					objMailSender.setAuthenticatedUserPassword(strExeArg.substring("-password:".length()));
				}
				else if(strExeArg.startsWith("-proxyHostName:"))
				{
					objMailSender.setProxyHostName(strExeArg.substring("-proxyHostName:".length()));
				}
				else if(strExeArg.startsWith("-proxyPortNumber:"))
				{
					objMailSender.setProxyPort(Integer.valueOf(strExeArg.substring("-proxyPortNumber:".length())));
				}
				else if(strExeArg.startsWith("-htmlContentEnabled:"))
				{
					// Boolean.valueOf gives true only for "true" in any letter case; any other
					// text, even yes or 1, turns the option off.
					objMailSender.enableHtml(Boolean.valueOf(strExeArg.substring("-htmlContentEnabled:".length())));
				}
				else if(strExeArg.startsWith("-authenticationEnabled:"))
				{
					objMailSender.enableAuthentication(Boolean.valueOf(strExeArg.substring("-authenticationEnabled:".length())));
				}
				else if(strExeArg.startsWith("-proxyEnabled:"))
				{
					objMailSender.enableProxy(Boolean.valueOf(strExeArg.substring("-proxyEnabled:".length())));
				}
				else if(strExeArg.startsWith("-sslEnabled:"))
				{
					objMailSender.enableSSL(Boolean.valueOf(strExeArg.substring("-sslEnabled:".length())));
				}
				else if(strExeArg.startsWith("-tlsEnabled:"))
				{
					objMailSender.enableTLS(Boolean.valueOf(strExeArg.substring("-tlsEnabled:".length())));
				}
			}
			
			// Runs only after all arguments are read, so their order matters only between repeats
			// of the same option.
			objMailSender.sendMail();
		}
		catch (AddressException objAddressException)
		{
			objAddressException.printStackTrace();
		}
		catch (MessagingException objMessagingException)
		{
			objMessagingException.printStackTrace();
		}
		catch (Exception objException)
		{
			objException.printStackTrace();
		}
	}
}
