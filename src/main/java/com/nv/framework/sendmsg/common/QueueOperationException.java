package com.nv.framework.sendmsg.common;

/**
 * The Class QueueOperationException.
 */
public class QueueOperationException extends RuntimeException {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2228174316107490202L;

	/**
     * Instantiates a new queue operation exception.
     *
     * @param msg the msg
     * @param cause the cause
     */
    public QueueOperationException(String msg,Throwable cause)
    {
        // Unchecked, so it can be thrown without a throws clause. The cause keeps the underlying
        // failure in the stack trace.
        super(msg,cause);
    }

    /**
     * Instantiates a new queue operation exception.
     *
     * @param message the message
     */
    public QueueOperationException(String message) 
    {  
        super(message);   
    }  
}
