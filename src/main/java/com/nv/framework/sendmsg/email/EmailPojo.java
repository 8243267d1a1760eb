/*
 * JAXB-bound bean whose root element is emailPojo, holding a mail's subject, body, addresses,
 * company, chain and store ids, callback id, attachment and object id. JAXB maps each public
 * getter/setter pair by default, so each property becomes a child element. Renaming one changes
 * the stored XML, and rows stored earlier would no longer map onto it.
 */
package com.nv.framework.sendmsg.email;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The Class
 * {@link EmailPojo}
 *  is the XML form of a {@link SendMailMsgObj}, kept in the content of the pending message table.
 */
@XmlRootElement(name = "emailPojo")
public class EmailPojo {

	private String subject;

	private String body;

	private String to;

	private String from;

	private Integer companyId;

	private Integer chainId;

	private Integer storeId;

	/**
	 * An int, so a missing element unmarshals to 0.
	 */
	private int callbackId;

	private String attachment;

	private int objId;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Integer getChainId() {
		return chainId;
	}

	public void setChainId(Integer chainId) {
		this.chainId = chainId;
	}

	public Integer getStoreId() {
		return storeId;
	}

	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}

	public int getCallbackId() {
		return callbackId;
	}

	public void setCallbackId(int callbackId) {
		this.callbackId = callbackId;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}
}
