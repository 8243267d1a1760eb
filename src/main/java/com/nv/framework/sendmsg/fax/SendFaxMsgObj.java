package com.nv.framework.sendmsg.fax;

import com.nv.framework.sendmsg.SendMsgBaseObj;

import java.io.File;

/**
 * The Class SendFaxMsgObj.
 */
public class SendFaxMsgObj extends SendMsgBaseObj{

	/** The attachment. */
	private File attachment;

	/**
	 * Performs no validation for fax messages.
	 */
	@Override
	public void validate() {}

	/**
	 * Convert to xml.
	 *
	 * @return always null for fax messages.
	 */
	@Override
	public String convertToXml() {
	    // Fax messages have no XML form, so callers must handle a null result.
	    return null;
	}

	/**
	 * Gets the attachment.
	 * @return the attachment
	 */
	public File getAttachment() {
		return attachment;
	}

	/**
	 * Sets the attachment.
	 * @param attachment the attachment to set
	 */
	public void setAttachment(File attachment) {
		this.attachment = attachment;
	}
	
	

}
