package com.nv.framework.sendmsg.common;

/**
 * The Class ThreadOperationException.
 */
public class ThreadOperationException extends RuntimeException {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 7511040656003576257L;


	/**
     * Instantiates a new thread operation exception.
     *
     * @param msg the msg
     * @param cause the cause
     */
    public ThreadOperationException(String msg,Throwable cause)
    {
        // Unchecked, so it can be thrown without a throws clause. The cause keeps the underlying
        // failure in the stack trace.
        super(msg,cause);
    }

    /**
     * Instantiates a new thread operation exception.
     *
     * @param message the message
     */
    public ThreadOperationException(String message) 
    {  
        super(message);   
    }  
}
