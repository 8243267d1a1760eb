/*
 * A worker calls this after a queued message succeeds or is marked FAILED.
 */
package com.nv.framework.sendmsg;

public interface  SendMsgResultNotifier<T extends SendMsgBaseObj> {
	public void sendMsgPerformed(T currentobj);
}
