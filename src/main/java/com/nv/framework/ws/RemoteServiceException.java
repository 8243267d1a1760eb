/*
 * Unchecked exception for remote-service failures. It logs its message, plus the cause when one is
 * given, at error level as soon as it is constructed, so each instance is logged even if nobody
 * catches it.
 */
package com.nv.framework.ws;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RemoteServiceException extends RuntimeException {

	private static final long serialVersionUID = 4802762354595173469L;
	private final Log log = LogFactory.getLog(RemoteServiceException.class);

	public RemoteServiceException(final String mesg, final Throwable cause) {
		super(mesg, cause);
		log.error(mesg, cause);
	}

	public RemoteServiceException(final String mesg) {
		super(mesg);
		log.error(mesg);
	}
}
