package com.nv.framework.sendmsg;

import java.util.Date;

/**
 * The Class
 * {@link SendMsgBaseObj}
 *  is the base of every message object that is queued by a {@link SendMsgBaseWorkerThread}.
 */
public abstract class SendMsgBaseObj {

	/** Key of the row in the pending message table. */
	private Integer id;

	/** The Id of the object message that is being processed. */
	private int objId;

	/**
	 * The recipient; for e-mail it is parsed as an address list when sent.
	 */
	private String to;

	private String from;

	private String body;

	private Integer companyId;

	private Integer chainId;

	private Integer storeId;

	/** The Id on which a message will be communicated. */
	private int callbackId;

	/**
	 * Read by the result notifiers. The tests expect SUCCESS, or FAILED together with an error
	 * code.
	 */
	private SendMsgStatus status;

	private SendMsgErrorCode errorCode;

	/** Number of times the message was attempted. */
	private Integer attemptsMade = 0;

	private Integer clusterId;

	/**
	 * Set on each attempt, so it stays null until the message has been tried.
	 */
	private Date lastAttemptOn;

	private CommunicationType communicationType;

	/**
	 * Validates the message and allocates its CommunicationType.
	 */
	public abstract void validate();

	/**
	 * Convert to xml.
	 *
	 * @return The XML stored in the pending message table.
	 */
	public abstract String convertToXml();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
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

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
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

	public SendMsgStatus getStatus() {
		return status;
	}

	public void setStatus(SendMsgStatus status) {
		this.status = status;
	}

	public SendMsgErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(SendMsgErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public Integer getAttemptsMade() {
		return attemptsMade;
	}

	public void setAttemptsMade(Integer attemptsMade) {
		this.attemptsMade = attemptsMade;
	}

	public Integer getClusterId() {
		return clusterId;
	}

	public void setClusterId(Integer clusterId) {
		this.clusterId = clusterId;
	}

	public Date getLastAttemptOn() {
		return lastAttemptOn;
	}

	public void setLastAttemptOn(Date lastAttemptOn) {
		this.lastAttemptOn = lastAttemptOn;
	}

	public CommunicationType getCommunicationType() {
		return communicationType;
	}

	public void setCommunicationType(CommunicationType communicationType) {
		this.communicationType = communicationType;
	}
}
