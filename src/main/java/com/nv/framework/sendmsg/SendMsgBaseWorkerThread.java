/*
 * Single-thread sender that keeps pending messages both in a bounded in-memory queue and in a
 * message table. Spring calls afterPropertiesSet after injection; it sizes the queue from
 * getMaxQueueLength and starts the thread, so every subclass setting must already be in place. The
 * run loop refills an empty queue from table rows, first those left INQUEUE and then NEW ones. It
 * then sends the head item, or idles on the queue's monitor when nothing is pending. Subclasses
 * supply the sending, the row-to-object mapping, logging, capacity and the entry rule.
 */
package com.nv.framework.sendmsg;

import com.nv.framework.sendmsg.common.QueueOperationException;
import com.nv.framework.sendmsg.common.SendMsgBaseDAO;
import com.nv.framework.sendmsg.common.ThreadOperationException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public abstract class  SendMsgBaseWorkerThread<T extends SendMsgBaseObj> implements InitializingBean,Runnable {

	protected  HashMap<String,SendMsgResultNotifier<T>> callbacks=null;

	protected SendMsgBaseDAO commonDao;

	protected BlockingQueue<T> dataQueue;

	/**
	 * True means rows left INQUEUE must be reloaded. It starts true so a restart picks them up,
	 * and any database error sets it back.
	 */
	private boolean inqueueMsgs = true;

	private T currentObj=null;

	List<Integer> msgTblIdList=null;
	
	protected Thread thread;
	
	private String type=null;
	
	private String context=null;
	
	private String companyType=null;
	
	private String jndiName=null;
	
	protected String accessKey=null;
	
	protected String secretKey=null;
	
	protected String scalable=null;
	

	private static final Log log = LogFactory.getLog(SendMsgBaseWorkerThread.class);



	public void afterPropertiesSet() throws Exception {
		this.dataQueue = new ArrayBlockingQueue<T>(getMaxQueueLength());
		type=getCommunicationType();
		thread = new Thread(this, getThreadName());
		thread.start();
	}

	/**
	 * The loop runs until an interrupt becomes ThreadOperationException, and it refills only when
	 * the queue is empty.
	 */
	public void run() {
		System.out.println("run");
		while (true) {
			if (dataQueue.size() == 0) {
				// get object from persistent storage
				if (inqueueMsgs) {
					System.out.println("getInqueueMessages");
					getInqueueMessages();
				}

				if (dataQueue.size() < getMaxQueueLength()) {
					System.out.println("getNewMessages");
					getNewMessages();
				}

				if (dataQueue.size() == 0) {
					System.out.println("sleepThread");
					sleepThread();
					continue;
				}
			} else {
				processQueue();
			}
		}
	}

	/**
	 * This acts only when scalable is "scalable"; otherwise the object is neither queued nor
	 * stored. Below capacity the subclass enqueues it; at capacity it is stored as NEW for the
	 * loop to load later.
	 */
	public void addSendMsgObj(T obj)
			throws QueueOperationException {
		if(scalable.equals("scalable")){
			if (isInjectable()) {
				addToQueue(obj);
			} else {
				saveObjectIntoDB(obj, SendMsgStatus.NEW.toString());
			}
		}

	}

	/**
	 * The row gets the current time and this worker's context, and its id is copied back so later
	 * deletes by getId find it. Any runtime error, including an unknown status name, waits a
	 * minute and is then rethrown as QueueOperationException.
	 */
	protected void saveObjectIntoDB(T obj, String status) {
		try {
			System.out.println("saveObjectIntoDB");
			commonDao.setCompanyType(companyType, jndiName);
			String str=obj.convertToXml();
			obj.setStatus(SendMsgStatus.valueOf(status));
			PendingMsgPojoTbl ptbl=new PendingMsgPojoTbl();
			ptbl.setAttemptsMade(obj.getAttemptsMade());
			ptbl.setClusterId(obj.getClusterId());
			ptbl.setCommunicationType(obj.getCommunicationType().toString());
			ptbl.setContent(str);
			ptbl.setLastAttemptOn(new Date());
			ptbl.setStatus(SendMsgStatus.valueOf(status).toString());
			ptbl.setApplicationSpecifier(context);
			commonDao.saveMsg(ptbl);
			System.out.println("after saveObjectIntoDB.");
			obj.setId(ptbl.getId());
		} catch (RuntimeException e) {
			System.out.println("sleeping for 1 min");
			dbErrorNotification(e.getMessage());
			throw new QueueOperationException("Error while saving object into DB", e);
		}

	}

	private void getInqueueMessages() {
		try {
			commonDao.setCompanyType(companyType, jndiName);
			msgTblIdList = commonDao.getInqueueMsg(type, context);
		} catch (RuntimeException e) {
			System.out.println("sleeping for 1 min");
			dbErrorNotification(e.getMessage());
			return;
		}
		// For example, with capacity 10 and 25 INQUEUE rows, 10 are queued and the loop breaks.
		// The full queue keeps the flag true, so once those are sent and deleted, the next pass
		// takes the following rows.
		if (msgTblIdList.size() > 0) {
			for(Integer objId : msgTblIdList) {
				try {
					currentObj=(T) getObjectFromXml(objId);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// A row that cannot be loaded ends this pass without clearing the flag, so the
				// next empty-queue pass tries again.
				if (currentObj == null) return;
				try {
					if (dataQueue.size() < getMaxQueueLength()) {
						dataQueue.add(currentObj);
						System.out.println("Add to queue");
					} else
						break;
				} catch (Exception e) {
					throw new QueueOperationException(
							"Error while adding object to Queue", e);
				}
			}
			if (dataQueue.size() < getMaxQueueLength()) inqueueMsgs = false;
		}
		else inqueueMsgs = false;
	}

	private void getNewMessages() {
		int remaining=0;
		List<Integer> remainingList=null;
		try {

			commonDao.setCompanyType(companyType, jndiName);
			// For example, capacity 20 with 5 queued asks for up to "15" NEW ids; a failed query
			// leaves the list null and nothing is added.
			remaining = getMaxQueueLength() - dataQueue.size();
			remainingList = commonDao.getNewMsg(type, String.valueOf(remaining), context);
		} catch (RuntimeException e) {
			System.out.println("sleeping for 1 min");
			dbErrorNotification(e.getMessage());
		}
		if (remainingList != null && remainingList.size() > 0) {
			for(Integer objId : remainingList) {
				try {
					if (dataQueue.size() < getMaxQueueLength()) {
						currentObj=(T) getObjectFromXml(objId);
						if (currentObj == null) continue;
						dataQueue.add(currentObj);
					}
					else
						break;
				} catch (Exception e) {
					throw new QueueOperationException(
							"Error while adding object to Queue", e);
				}
			}
		}
	}

	private void processQueue() {

		try{
			commonDao.setCompanyType(companyType, jndiName);

			// peek keeps the item at the head while it is retried; it is polled only once it
			// succeeds or fails for good.
			currentObj = dataQueue.peek();
			if (performsendMsg(currentObj)) {

				commonDao.deleteMsg(commonDao.getPendingMsgTblById(currentObj.getId()));
				currentObj.setStatus(SendMsgStatus.SUCCESS);
				logSuccess(currentObj);
				dataQueue.poll();
				getCallbackObj(currentObj).sendMsgPerformed(currentObj);
			} else if (currentObj.getAttemptsMade() < 5) {
				currentObj.setAttemptsMade(currentObj.getAttemptsMade() + 1);
				System.out.println("Attempts Made : "+currentObj.getAttemptsMade());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// Restoring the interrupt flag makes the next wait in sleepThread throw, which
					// ends the thread.
					Thread.currentThread().interrupt();
				}

			} else {
				currentObj.setStatus(SendMsgStatus.FAILED);
				commonDao.deleteMsg(commonDao.getPendingMsgTblById(currentObj.getId()));
				logFailure(currentObj);
				log.error("Failed to send Email to : " + currentObj.getTo());
				dataQueue.poll();
				getCallbackObj(currentObj).sendMsgPerformed(currentObj);
			}
		}catch(RuntimeException e){
			System.out.println("sleeping for 1 min");
			dbErrorNotification(e.getMessage());
		}
	}

	private void sleepThread() {
		synchronized (dataQueue) {
			try {
				System.out.println("Thread Sleeping");
				// This waits up to 60 seconds on the monitor that addToQueue notifies. Emptiness
				// is rechecked under the lock, so an item added just before is not missed.
				if (dataQueue.size() == 0) dataQueue.wait(1000*60);
			} catch (InterruptedException e) {
				throw new ThreadOperationException("Stopping Thread");
			}
		}
	}

	protected void dbErrorNotification(String message) {
		//for waiting for 1 minute in case db is not available
		try {
			System.out.println("Sleeping thread for 1 min");
			// The pause is a fixed 60 seconds whatever the message; afterwards INQUEUE rows are
			// reloaded on the next empty pass.
			Thread.sleep(1000*60);
			inqueueMsgs = true;
		} catch (InterruptedException e) {
			throw new ThreadOperationException("Stopping Thread");
		}
	}
	
	protected void stopThread(){
		
		thread.interrupt();
	}

	 protected abstract boolean performsendMsg(T t);

	public abstract SendMsgBaseObj getObjectFromXml(Integer objId) throws InterruptedException ;

	protected abstract SendMsgResultNotifier<T> getCallbackObj(T currentObj);

	public abstract int getMaxQueueLength();

	protected abstract void logSuccess(T t);

	protected abstract void logFailure(T t);

	protected abstract String getCommunicationType();

	protected abstract boolean isInjectable();

	protected abstract boolean addToQueue(T obj);

	public abstract String getThreadName();
	

	public  HashMap<String,SendMsgResultNotifier<T>> getCallbacks() {
		return callbacks;
	}


	public  void setCallbacks(
			HashMap<String,SendMsgResultNotifier<T>> callbacks) {
		this.callbacks = callbacks;
	}


	public String getContext() {
		return context;
	}


	public void setContext(String context) {
		this.context = context;
	}

	public SendMsgBaseDAO getCommonDao() {
		return commonDao;
	}


	public void setCommonDao(SendMsgBaseDAO commonDao) {
		this.commonDao = commonDao;
	}


	public String getCompanyType() {
		return companyType;
	}


	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}


	public String getJndiName() {
		return jndiName;
	}


	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}


	public String getAccessKey() {
		return accessKey;
	}


	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}


	public String getSecretKey() {
		return secretKey;
	}


	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}


	public String getScalable() {
		return scalable;
	}


	public void setScalable(String scalable) {
		this.scalable = scalable;
	}

}
