/*
 * Holds the two-valued YES/NO status that FTPEvent carries.
 */
package com.nv.eventmanager;

public class WorkflowManagement {

	public enum EventStatus {
		YES, NO;
	}
}
