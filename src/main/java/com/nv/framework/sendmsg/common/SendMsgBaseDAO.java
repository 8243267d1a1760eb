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
	 * @param communicationType the communication type
	 * @param maxCount the maximum number of ids
	 * @param applicationSpecifier the application specifier
	 * @return List<Integer>
	 */
	public List<Integer> getNewMsg(String communicationType, String maxCount, String applicationSpecifier);
	
	/**
	 * Gets the inqueue msg.
	 *
	 * @param communicationType the communication type
	 * @param applicationSpecifier the application specifier
	 * @return List<Integer>
	 */
	public List<Integer> getInqueueMsg(String communicationType, String applicationSpecifier);
	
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
	 * @param communicationType the communication type
	 * @param applicationSpecifier the application specifier
	 * @return the long
	 */
	public Long getNewMsgCount(String communicationType, String applicationSpecifier);
	
	/**
	 * Sets the company type.
	 *
	 * @param companyType the company type
	 * @param jndiName the JNDI name
	 */
	public void setCompanyType(String companyType, String jndiName);
	
	/**
	 * Gets the pending msg tbl by id.
	 *
	 * @param id the id
	 * @return the pending msg tbl by id
	 */
	public PendingMsgPojoTbl getPendingMsgTblById(int id);
}
