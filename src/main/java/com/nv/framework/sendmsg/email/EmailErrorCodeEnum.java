package com.nv.framework.sendmsg.email;

/**
 * The Enum EmailErrorCodeEnum.
 */
public enum EmailErrorCodeEnum {
	
	/** The invalid destination address. */
	INVALID_DESTINATION_ADDRESS,
	
	/** The null message body. */
	NULL_BODY_TEXT;
	
}
