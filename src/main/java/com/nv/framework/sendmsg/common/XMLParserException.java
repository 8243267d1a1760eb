package com.nv.framework.sendmsg.common;

/**
 * The Class XMLParserException.
 */
public class XMLParserException extends RuntimeException {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 8826021734298105498L;


	/**
     * Instantiates a new xML parser exception.
     *
     * @param msg the msg
     * @param cause the cause
     */
    public XMLParserException(String msg,Throwable cause)
    {
        // SendMailMsgObj wraps DOM-building and transform failures in this. The cause holds the
        // underlying parser or transformer exception.
        super(msg,cause);
    }

    /**
     * Instantiates a new xML parser exception.
     *
     * @param message the message
     */
    public XMLParserException(String message) 
    {  
        super(message);   
    }  
}
