package com.nv.framework.sendmsg;

/**
 * Status Of the Messaging Request.
 *
 */
public enum SendMsgStatus {

	/** When A new Request comes. */
	NEW,
	
	/** When the Request is placed in the queue. */
	INQUEUE,
	
	/** When the request is failed. */
	FAILED,
	
	/** When request is successfully send. */
	SUCCESS;
}
