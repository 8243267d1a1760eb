package com.nv.framework.sendmsg.fax;

/**
 * The Enum FaxErrorCodeEnum.
 */
public enum FaxErrorCodeEnum {
	
	/** The invalid destination no. */
	INVALID_DESTINATION_NO,
	
	/** The invalid message length. */
	INVALID_MESSAGE_LENGTH;
	
}
