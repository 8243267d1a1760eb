package com.nv.framework.sendmsg.common;

/**
 * The Class InsufficientDataException.
 */
public class InsufficientDataException extends RuntimeException {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4581700910687555677L;

	
    /**
     * Instantiates a new insufficient data exception.
     *
     * @param msg the msg
     * @param cause the cause
     */
    public InsufficientDataException(String msg,Throwable cause)
    {
        // Unchecked, so it can be thrown without a throws clause. The cause keeps the underlying
        // failure in the stack trace.
        super(msg,cause);
    }

    /**
     * Instantiates a new insufficient data exception.
     *
     * @param message the message
     */
    public InsufficientDataException(String message) 
    {  
        super(message);   
    }  
}
