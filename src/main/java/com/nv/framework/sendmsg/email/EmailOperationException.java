package com.nv.framework.sendmsg.email;

/**
 * The Class EmailOperationException.
 */
public class EmailOperationException extends RuntimeException {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -5181936961467503911L;



	
    /**
     * Instantiates a new email operation exception.
     *
     * @param msg the msg
     * @param cause the cause
     */
    public EmailOperationException(String msg,Throwable cause)
    {
        // Unchecked, so it can be thrown without a throws clause. The cause keeps the underlying
        // failure in the stack trace.
        super(msg,cause);
    }

    /**
     * Instantiates a new email operation exception.
     *
     * @param message the message
     */
    public EmailOperationException(String message) 
    {  
        super(message);   
    }  	
}
