/*
 * Constant names match exception simple names, so a caught exception maps to a code through
 * valueOf on its class name; each constant carries readable text.
 */
package com.nv.framework.sendmsg;

public enum SendMsgErrorCode {

	AuthenticationFailedException("Authentication Failed"),
	FolderClosedException("Folder Closed"),
	FolderNotFoundException("Folder Not Found"),
	IllegalWriteException("Illegal Write"),
	MessageRemovedException("Message Removed"),
	MethodNotSupportedException("Method Not Supported"),
	NoSuchProviderException("No Such Provider"),
	ParseException("Parse Error"),
	ReadOnlyFolderException("Read Only Folder"),
	SearchException("Search Error"),
	SendFailedException("Send Failed"),
	SMTPAddressSucceededException("SMTP Address Succeeded"),
	StoreClosedException("Store Closed"),
	MessagingException("Messaging Exception"),
	SMTPSendFailedException("Daily Messaging Quota Exceeded"),
	AddressException("Invalid Address Exception");

	private String message;

	private SendMsgErrorCode(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * This changes the text on the shared constant, so every later getMessage call sees it.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

}
