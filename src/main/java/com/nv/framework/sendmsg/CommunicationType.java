/*
 * Channels a request can go out on; rows store the constant's name.
 */
package com.nv.framework.sendmsg;

public enum CommunicationType {
	EMAIL,SMS,FAX;
}
