/*
 * Names for worker threads; the email worker uses MailThread.
 */
package com.nv.framework.sendmsg;

public enum SendMsgThreadName {
	
	MailThread,FaxThread,SMSThread;

}
