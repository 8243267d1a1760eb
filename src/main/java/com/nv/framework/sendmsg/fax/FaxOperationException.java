package com.nv.framework.sendmsg.fax;

/**
 * The Class FaxOperationException.
 */
public class FaxOperationException extends RuntimeException {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4946021935878647129L;

	
    /**
     * Instantiates a new fax operation exception.
     *
     * @param msg the msg
     * @param cause the cause
     */
    public FaxOperationException(String msg,Throwable cause)
    {
        super(msg,cause);
    }

    /**
     * Instantiates a new fax operation exception.
     *
     * @param message the message
     */
    public FaxOperationException(String message) 
    {  
        super(message);   
    }  
}
