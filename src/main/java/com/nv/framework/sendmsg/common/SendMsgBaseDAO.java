package com.nv.framework.sendmsg.common;

import com.nv.framework.sendmsg.PendingMsgPojoTbl;

import java.util.List;

/**
 * The Interface
 * {@link SendMsgBaseDAO}
 *  provides methods to perform some basic crud operation on table {@link PendingMsgPojoTbl}.
 *
 * @see PendingMsgPojoTbl
 */
public interface SendMsgBaseDAO {

	/**
	 * Gets the new msg.
	 *
	 * @param companyTypeStr the company type str
	 * @param communicationTypeStr the communication type str
	 * @param inqueueBy the inqueue by
	 * @return List<Integer>
	 */
	public List<Integer> getNewMsg(String companyTypeStr, String communicationTypeStr, String inqueueBy);
	
	/**
	 * Gets the inqueue msg.
	 *
	 * @param companyTypeStr the company type str
	 * @param inqueueBy the inqueue by
	 * @return List<Integer>
	 */
	public List<Integer> getInqueueMsg(String companyTypeStr, String inqueueBy);
	
	/**
	 * Save msg.
	 *
	 * @param pendingMsgPojoTbl the pending msg pojo tbl
	 */
	public void saveMsg(PendingMsgPojoTbl pendingMsgPojoTbl);
	
	/**
	 * Delete msg.
	 *
	 * @param pendingMsgPojoTbl the pending msg pojo tbl
	 */
	public void deleteMsg(PendingMsgPojoTbl pendingMsgPojoTbl);
	
	/**
	 * Update msg.
	 *
	 * @param pendingMsgPojoTbl the pending msg pojo tbl
	 */
	public void updateMsg(PendingMsgPojoTbl pendingMsgPojoTbl);
	
	/**
	 * Gets the count of new messages.
	 *
	 * @param msgObjType the msg obj type
	 * @param communicationTypeStr the communication type str
	 * @return the long
	 */
	public Long getNewMsgCount(String msgObjType, String communicationTypeStr);
	
	/**
	 * Sets the company type.
	 *
	 * @param companyType the company type
	 * @param communicationType the communication type
	 */
	public void setCompanyType(String companyType, String communicationType);
	
	/**
	 * Gets the pending msg tbl by id.
	 *
	 * @param id the id
	 * @return the pending msg tbl by id
	 */
	public PendingMsgPojoTbl getPendingMsgTblById(int id);
}
