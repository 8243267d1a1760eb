package com.nv.framework.sendmsg;

/**
 * This ENUM specifies from which Module the request is generated.
 *
 */
public enum ApplicationSpecifier {

	RMS,
	
	FW;

}
