package com.nv.framework.sendmsg;

import java.util.Date;

/**
 * POJO for the table used for storing the requests for Messaging.
 *
 */
public class PendingMsgPojoTbl{

	private static final long serialVersionUID = 1L;

	/** Unique key for Communication Request. */
	private Integer id;
	
	/** Storing the XML for the Communication message. */
	private String content;
	
	/** Type of the outgoing request. (Email, SMS, Fax). */
	private String communicationType;
	
	/** Alphanumeric Code for Error (Failed Requests). */
	private String errorCode;
	
	/** Number of times the request is being attempted. */
	private Integer attemptsMade;
	
	/** Status of the request. (NEW, INQUEUE, FAILED, SUCCESS). */
	private String status;
	
	/** Reference for the Multi-cluster Server from which the request originated. */
	private Integer clusterId;
	
	/** Time when request was last attempted. */
	private Date lastAttemptOn;
	
	/** From which application the request came if multiple cloud applications. */
	private String applicationSpecifier;
	
	/** Default Constructor. */
	public PendingMsgPojoTbl(){
	}

	/** Constructor to create POJO. */
	public PendingMsgPojoTbl (String content, String communicationType, String errorCode, Integer attemptsMade, String status,Integer clusterId,Date lastAttemptOn,String applicationSpecifier) {
		// Id is left null; the DAO fills it in on save and the worker copies it back.
		super();
		this.content = content;
		this.communicationType = communicationType;
		this.errorCode = errorCode;
		this.attemptsMade = attemptsMade;
		this.status = status;
		this.clusterId = clusterId;
		this.lastAttemptOn = lastAttemptOn;
		this.applicationSpecifier = applicationSpecifier;
	}

	/**
	 * Only type and status are set; content, attempts, id and dates stay null.
	 */
	public PendingMsgPojoTbl(String communicationType,String status) {
		super();
		this.communicationType = communicationType;
		this.status = status;
	}

	public Integer getId() {
		return id;
	}
	/**
	 * Set by saveMsg; the worker keeps this id so it can delete the row after the final outcome.
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCommunicationType() {
		return communicationType;
	}
	public void setCommunicationType(String communicationType) {
		this.communicationType = communicationType;
	}
	/**
	 * Holds a SendMsgErrorCode constant name, or null when no failure has been recorded.
	 */
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public Integer getAttemptsMade() {
		return attemptsMade;
	}
	public void setAttemptsMade(Integer attemptsMade) {
		this.attemptsMade = attemptsMade;
	}
	/**
	 * Holds a SendMsgStatus constant name, parsed back with valueOf when the row is reloaded.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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

	public String getApplicationSpecifier() {
		return applicationSpecifier;
	}

	public void setApplicationSpecifier(String applicationSpecifier) {
		this.applicationSpecifier = applicationSpecifier;
	}

}
