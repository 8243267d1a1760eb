package com.nv.framework.sendmsg.common;

/**
 * The Class
  * {@link InvalidMsgObjException} This exception should be thrown whenever there is any problem with the data in message object.
 */
public class InvalidMsgObjException extends RuntimeException {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4027811090046982237L;

	
    /**
     * Instantiates a new invalid msg obj exception.
     *
     * @param msg the msg
     * @param cause the cause
     */
    public InvalidMsgObjException(String msg,Throwable cause)
    {
        // Unchecked, so setters and validation can throw it without declaring it. The cause keeps
        // the original failure attached for diagnosis.
        super(msg,cause);
    }

    /**
     * Instantiates a new invalid msg obj exception.
     *
     * @param message the message
     */
    public InvalidMsgObjException(String message) 
    {  
        super(message);   
    }  
}
