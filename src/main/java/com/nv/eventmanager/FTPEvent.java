/*
 * Spring application event that carries a YES or NO WorkflowManagement status along with its
 * source object.
 */
package com.nv.eventmanager;

import org.springframework.context.ApplicationEvent;

public class FTPEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	private WorkflowManagement.EventStatus status;

	public FTPEvent(Object source, WorkflowManagement.EventStatus status) {
		super(source);
		this.status = status;
	}

	public WorkflowManagement.EventStatus getStatus() {
		return status;
	}
}
