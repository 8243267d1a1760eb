/*
 * Reads and writes rows of the pending message table through Spring's HibernateTemplate. Two
 * lookups return the row ids of one communication type and application specifier in status NEW or
 * INQUEUE, in ascending id order. The other methods save, update, delete, count or fetch single
 * rows. The session factory is taken from HibernateDaoSupport and must be set before the first
 * call.
 */
package com.nv.framework.sendmsg.common;

import com.nv.framework.sendmsg.PendingMsgPojoTbl;
import com.nv.framework.sendmsg.SendMsgStatus;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * The Class
 * {@link SendMsgBaseDAOImpl}
 *  keeps the messaging requests in the table {@link PendingMsgPojoTbl} through Hibernate.
 */
public class SendMsgBaseDAOImpl extends HibernateDaoSupport implements SendMsgBaseDAO {

	/**
	 * Positional parameters: 0 communication type, 1 application specifier, 2 status name;
	 * ordering by id keeps repeated reads in the same order.
	 */
	private static final String SELECT_IDS = "select p.id from PendingMsgPojoTbl p where p.communicationType = ?"
			+ " and p.applicationSpecifier = ? and p.status = ? order by p.id";

	private String companyType;

	private String jndiName;

	public List<Integer> getNewMsg(String communicationType, String maxCount, String applicationSpecifier) {
		// A non-numeric maxCount throws NumberFormatException; "0" or a negative count means no
		// limit.
		return findIds(communicationType, applicationSpecifier, SendMsgStatus.NEW, Integer.parseInt(maxCount));
	}

	public List<Integer> getInqueueMsg(String communicationType, String applicationSpecifier) {
		// 0 disables the limit, so every INQUEUE row is returned.
		return findIds(communicationType, applicationSpecifier, SendMsgStatus.INQUEUE, 0);
	}

	@SuppressWarnings("unchecked")
	private List<Integer> findIds(final String communicationType, final String applicationSpecifier,
			final SendMsgStatus status, final int maxCount) {
		return getHibernateTemplate().execute(new HibernateCallback<List<Integer>>() {
			public List<Integer> doInHibernate(Session session) {
				Query query = session.createQuery(SELECT_IDS).setString(0, communicationType)
						.setString(1, applicationSpecifier).setString(2, status.toString());
				// Only a positive count limits the rows.
				if (maxCount > 0) {
					query.setMaxResults(maxCount);
				}
				return query.list();
			}
		});
	}

	public void saveMsg(PendingMsgPojoTbl pendingMsgPojoTbl) {
		getHibernateTemplate().save(pendingMsgPojoTbl);
	}

	public void deleteMsg(PendingMsgPojoTbl pendingMsgPojoTbl) {
		getHibernateTemplate().delete(pendingMsgPojoTbl);
	}

	public void updateMsg(PendingMsgPojoTbl pendingMsgPojoTbl) {
		getHibernateTemplate().update(pendingMsgPojoTbl);
	}

	public Long getNewMsgCount(String communicationType, String applicationSpecifier) {
		// An HQL count returns a Long and always exactly one row, hence the cast and get(0).
		return (Long) getHibernateTemplate().find("select count(p) from PendingMsgPojoTbl p where p.communicationType = ?"
				+ " and p.applicationSpecifier = ? and p.status = ?", communicationType, applicationSpecifier,
				SendMsgStatus.NEW.toString()).get(0);
	}

	public void setCompanyType(String companyType, String jndiName) {
		this.companyType = companyType;
		this.jndiName = jndiName;
	}

	public PendingMsgPojoTbl getPendingMsgTblById(int id) {
		// Hibernate get returns null when no row has this id; the tests rely on that after a row
		// is deleted.
		return getHibernateTemplate().get(PendingMsgPojoTbl.class, id);
	}
}
