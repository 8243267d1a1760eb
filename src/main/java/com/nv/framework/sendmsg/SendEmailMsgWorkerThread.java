/*
 * Email worker for the generic queue loop: it rebuilds queued requests from their stored XML,
 * sends them, and decides whether a new request goes straight into memory or waits in the table.
 * getObjectFromXml turns a table row into a mail object and marks NEW rows INQUEUE, and
 * performsendMsg reports success as a boolean that the base loop uses for retries. addToQueue and
 * isInjectable decide entry, with maxSize as the capacity. addToQueue holds the queue's monitor,
 * which is the one the base thread waits on, so its notify wakes an idle worker.
 */
package com.nv.framework.sendmsg;

import com.nv.framework.core.email.EmailSender;
import com.nv.framework.sendmsg.common.InsufficientDataException;
import com.nv.framework.sendmsg.common.QueueOperationException;
import com.nv.framework.sendmsg.email.EmailPojo;
import com.nv.framework.sendmsg.email.SendMailMsgObj;
import com.nv.framework.util.XmlUtil;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.xml.bind.JAXBException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SendEmailMsgWorkerThread extends SendMsgBaseWorkerThread<SendMailMsgObj> implements Runnable {

	private static final Log log = LogFactory.getLog(SendEmailMsgWorkerThread.class);

	/**
	 * Capacity as text, parsed on every getMaxQueueLength call, so it must hold a positive integer
	 * before afterPropertiesSet builds the queue.
	 */
	private String maxSize;

	/**
	 * Without an attachment the key-based sender is used, and with one the attachment sender is
	 * used; any exception becomes false, so the base loop retries the message or fails it.
	 */
	protected boolean performsendMsg(SendMailMsgObj obj)  {
		try {
			if (obj.getAttachment() == null) {
				EmailSender.sendAmazonEmail(getAccessKey(), getSecretKey(), obj.getTo(), obj.getFrom(), obj.getSubject(), obj.getBody());
				return true;
			} else {
				EmailSender.sendEmailAttachment(obj.getTo(), obj.getSubject(), obj.getBody(), obj.getAttachment());
				return true;
			}
		} catch (AddressException e) {
			try{
				System.out.println("Error class : "+e.getClass().getSimpleName()+"\n Error Cause : "+SendMsgErrorCode.valueOf(e.getClass().getSimpleName()).getMessage());
				obj.setErrorCode(SendMsgErrorCode.valueOf(e.getClass().getSimpleName()));
			}catch(Exception e1){
				e1.printStackTrace();
			}
			return false;
		} catch (MessagingException e) {
			try{
				System.out.println("Error class : "+e.getClass().getSimpleName()+"\n Error Cause : "+SendMsgErrorCode.valueOf(e.getClass().getSimpleName()).getMessage());
				obj.setErrorCode(SendMsgErrorCode.valueOf(e.getClass().getSimpleName()));
			}catch(Exception e1){
				e1.printStackTrace();
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public int getMaxQueueLength() {
		return Integer.valueOf(maxSize);
	}

	@Override
	protected void logSuccess(SendMailMsgObj obj) {

		log.info("Message with Subject : " + obj.getSubject() + " CompanyId : " + obj.getCompanyId() + 
				" and StoreId : " + obj.getStoreId() + " was done with status " + obj.getStatus()
				+ " after " + obj.getAttemptsMade() + " attempts.");
	}

	@Override
	protected void logFailure(SendMailMsgObj obj) {

		log.info("Message with Subject : " + obj.getSubject() + " CompanyId :" + obj.getCompanyId() +
				"and StoreId : " + obj.getStoreId() + "failed bcoz of error code : " + obj.getErrorCode()
				+ "after " + obj.getAttemptsMade() + "attempts.");
	}


	@Override
	public SendMailMsgObj getObjectFromXml(Integer objId) {
		PendingMsgPojoTbl ptbl=null;
		try {
			ptbl = commonDao.getPendingMsgTblById(objId);
		} catch (RuntimeException e) {
			System.out.println("sleeping for 1 min");
			dbErrorNotification(e.getMessage());
			return null;
		}
		// Flipping NEW to INQUEUE means a later reload finds the row through the INQUEUE query
		// rather than the NEW one; if the update fails, the worker waits a minute and still builds
		// the object.
		if (ptbl.getStatus().equals(SendMsgStatus.NEW.toString())) {
			ptbl.setStatus(SendMsgStatus.INQUEUE.toString());
			try {
				commonDao.updateMsg(ptbl);
			} catch (RuntimeException e) {
				System.out.println("sleeping for 1 min");
				dbErrorNotification(e.getMessage());
			}
		}

		EmailPojo emailPojo = new EmailPojo();
		SendMailMsgObj currentObj = null;

		// If parsing fails, the empty EmailPojo stays in place and the mail object is built from
		// its default fields.
		try { 
			InputStream is = new ByteArrayInputStream(ptbl.getContent().getBytes());
			System.out.println("is stream");
			emailPojo =(EmailPojo) XmlUtil.transformXmlToJava(is, emailPojo);
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try{   
			try {
				currentObj = new SendMailMsgObj(emailPojo.getSubject(), emailPojo.getBody(), emailPojo.getTo(), emailPojo.getFrom(), emailPojo.getCompanyId(), emailPojo.getChainId(), emailPojo.getStoreId(), emailPojo.getCallbackId(), emailPojo.getAttachment());
				currentObj.setId(ptbl.getId());
			}catch(NumberFormatException e) {
				// This must be unchecked, because the method declares only InterruptedException.
				throw new InsufficientDataException("Insufficient data to create mail object");
			} 


			currentObj.setAttemptsMade(ptbl.getAttemptsMade());
			// valueOf throws for a stored name that is not a constant, and that is not caught
			// here.
			currentObj.setCommunicationType(CommunicationType.valueOf(ptbl.getCommunicationType()));
			if (ptbl.getErrorCode() != null) {
				currentObj.setErrorCode(SendMsgErrorCode.valueOf(ptbl.getErrorCode()));
			}
			// The status is read after the flip above, so a NEW row yields an INQUEUE object.
			currentObj.setStatus(SendMsgStatus.valueOf(ptbl.getStatus()));

			currentObj.setClusterId(ptbl.getClusterId());

			currentObj.setLastAttemptOn(ptbl.getLastAttemptOn());
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		return currentObj;

	}
	@Override
	protected boolean isInjectable() {
		// For example, with capacity 50, 49 queued gives true and 50 gives false.
		if (dataQueue.size() < getMaxQueueLength()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected boolean addToQueue(SendMailMsgObj obj) {
		System.out.println("ad to queuie");
		int n=0;
		synchronized (dataQueue) {
			try {
				n=commonDao.getNewMsgCount(getCommunicationType(), getContext()).intValue();
				System.out.println("ad to queuie" +n);
			} catch (RuntimeException e) {
				e.printStackTrace();
				System.out.println("sleeping for 1 min");
				dbErrorNotification(e.getMessage());
			}
			try{
				// When older NEW rows exist, the request is stored as NEW behind them, so the loop
				// loads them in table order, and false is returned. Otherwise it is stored INQUEUE
				// and queued directly. A failed count leaves n at 0 and takes the direct path.
				if (n>0){
					System.out.println("New Entries in DB");
					super.saveObjectIntoDB(obj, SendMsgStatus.NEW.toString());
					dataQueue.notify();
					return false;
				}else{
					saveObjectIntoDB(obj,SendMsgStatus.INQUEUE.toString());
					System.out.println("saved object to db");
					dataQueue.add(obj);
					dataQueue.notify();
					return true;
				}
			}catch(Exception e){
				e.printStackTrace();
				throw new QueueOperationException("Error while adding into the queue");
			}
		}
	}

	@Override
	protected String getCommunicationType() {
		return  CommunicationType.EMAIL.toString();
	}

	@Override
	public String getThreadName() {
		return SendMsgThreadName.MailThread.toString();
	}

	@Override
	protected SendMsgResultNotifier<SendMailMsgObj> getCallbackObj(SendMailMsgObj obj) {
		// For example, callbackId 7 selects the notifier under key "7"; an absent key yields null.
		return callbacks.get(String.valueOf(obj.getCallbackId()));
	}
	
	public String getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(String maxSize) {
		this.maxSize = maxSize;
	}

}
