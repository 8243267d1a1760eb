package com.nv.framework.sendmsg.email;

import com.nv.framework.sendmsg.CommunicationType;
import com.nv.framework.sendmsg.SendMsgBaseObj;
import com.nv.framework.sendmsg.common.InsufficientDataException;
import com.nv.framework.sendmsg.common.XMLParserException;
import com.nv.framework.util.XmlUtil;

import java.io.StringWriter;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The Class
 * {@link SendMailMsgObj}
 *  is a POJO class to encapsulate Mail message related properties.
 *
 */
public class SendMailMsgObj extends SendMsgBaseObj{
	
	/** The subject. */
	private String subject;
	
	/** The file name which is going to be attached with the mail. */
	private String attachment;
	
	
	/**
	 * This method has to be the last statement in any constructor defined for derived classes,after all required fields are initialized.
	 * This method will allocate the CommunicationType and validate the input parameter values.In case we find any parameter to be invalid, 
	 * an exception will be thrown.
	 *
	 * @exception InsufficientDataException
	 */
	@Override
	public void validate() throws InsufficientDataException {
		// Only subject, body and sender are required here. The recipient, attachment and ids are
		// not checked and may be null.
		if(getSubject() == null || getBody() == null || getFrom() == null)
			throw new InsufficientDataException("Insufficient data to create mail object");
		
		// The communication type is set only after the required fields pass. The last-attempt time
		// is the moment validation ran.
		setCommunicationType(CommunicationType.EMAIL);
		setLastAttemptOn(new Date());
	}
	
	/**
	 * Instantiates a new send mail msg obj.
	 *
	 * @param subject the title of the email.
	 * @param body the content of the email.
	 * @param to comma separated values for the specified email address.
	 * @param from The source from which the email is send.
	 * @param companyId The Id for the company.
	 * @param chainId The Id for the chain.
	 * @param storeId The Id for the store.
	 * @param callbackId  The Id on which a message will be communicated.
	 * @param attachment The file name which is going to be attached with the mail.
	 * @param objId the Id of the object message that is being processed.
	 * @throws NullPointerException the null pointer exception
	 * @throws InsufficientDataException the insufficient data exception
	 */
	public SendMailMsgObj(String subject,String body,String to,String from, Integer companyId,Integer chainId,
			Integer storeId,int callbackId,String attachment,int objId) throws NullPointerException,InsufficientDataException
	{
		// validate() reads the fields set above, so it must stay the last call in this block.
		try{
			 setSubject(subject);
			 setBody(body);
			 setTo(to);
			 setFrom(from);
			 setCompanyId(companyId);
			 setChainId(chainId);
			 setStoreId(storeId);
			 setCallbackId(callbackId);
			 setAttachment(attachment);
			 setObjId(objId);
			 validate();
		}
		catch(Exception e){
			// Any exception from the setters or from validate() is reported as
			// InsufficientDataException, whatever its original type.
			throw new InsufficientDataException("Insufficient data to create mail object");
		}
	}
	
	/**
	 * Instantiates a new send mail msg obj.
	 *
	 * @param subject the title of the email.
	 * @param body the content of the email.
	 * @param to comma separated values for the specified email address.
	 * @param from The source from which the email is send.
	 * @param companyId The Id for the company.
	 * @param chainId The Id for the chain.
	 * @param storeId The Id for the store.
	 * @param callbackId  The Id on which a message will be communicated.
	 * @param attachment The file name which is going to be attached with the mail.
	 * @throws NullPointerException the null pointer exception
	 * @throws InsufficientDataException the insufficient data exception
	 */
	public SendMailMsgObj(String subject,String body,String to,String from,Integer companyId,Integer chainId,
		Integer storeId,int callbackId,String attachment) throws NullPointerException,InsufficientDataException
	{
		// This overload never sets objId. Otherwise it behaves like the constructor above, and
		// validate() must still come last.
		try{
			 setSubject(subject);
			 setBody(body);
			 setTo(to);
			 setFrom(from);
			 setCompanyId(companyId);
			 setChainId(chainId);
			 setStoreId(storeId);
			 setCallbackId(callbackId);
			 setAttachment(attachment);
			 validate();
		}
		catch(Exception e){
			throw new InsufficientDataException("Insufficient data to create mail object");
		}
	}
	
	/**
	 * Convert to xml.
	 *
	 * @return The XML.
	 */
	@Override
	public String convertToXml() {
		// Only these fields are copied, so the XML does not carry the communication type or the
		// last-attempt time.
		EmailPojo emailPojo=new EmailPojo();
		emailPojo.setBody(getBody());
	    emailPojo.setCallbackId(getCallbackId());
	    emailPojo.setCompanyId(getCompanyId());
	    emailPojo.setChainId(getChainId());
	    emailPojo.setFrom(getFrom());
	    emailPojo.setStoreId(getStoreId());
	    emailPojo.setSubject(getSubject());
	    emailPojo.setTo(getTo());
	    emailPojo.setAttachment(getAttachment());
	    emailPojo.setObjId(getObjId());
	    
	    Node xmlObj = null;
		try
		{
			 DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		     DocumentBuilder parser = factory.newDocumentBuilder();
		     Document doc = parser.newDocument();
		     // Starts as an empty document so xmlObj is never null before the conversion replaces
		     // it.
		     xmlObj = doc;
		     if (emailPojo != null) 
		     {
		    	 System.out.println("EmailPojo To :"+emailPojo.getTo());
		    	 xmlObj = XmlUtil.transformJavaToXmlUsingNode(emailPojo);
		     }
		     else
		     {
		    	 System.out.println("Null");
		    	 xmlObj = doc.createElement("emailPojo");
		     }
		}
		catch(Exception e){
		     // Any failure while building the DOM or converting the POJO becomes an
		     // XMLParserException.
		     throw new XMLParserException("Error while converting mail to XML", e);
		}
		StringWriter sw = null;
		try {
			 Transformer t = TransformerFactory.newInstance().newTransformer();
		     // With the declaration omitted, the returned string starts directly with the root
		     // element.
		     t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		     sw = new StringWriter();
		     t.transform(new DOMSource(xmlObj), new StreamResult(sw));
		
		} 
		catch (TransformerConfigurationException e) 
		{
				e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) 
		{
			e.printStackTrace();
		} catch (TransformerException e) 
		{
			// Failures during the transform itself are wrapped, like the DOM-building failures
			// above.
			throw new XMLParserException("Error while converting mail to XML", e);
		}
		return sw.toString();
	}

	/**
	 * Gets the title of the email.
	 *
	 * @return the title of the email.
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * Sets the title of the email .
	 *
	 * @param subject the new title of the email.
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Gets the attachment file.
	 *
	 * @return the attachment.
	 */
	public String getAttachment() {
		return attachment;
	}

	/**
	 * Sets the file name which is going to be attached with the mail.
	 *
	 * @param attachment the new attachment file.
	 */
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
}
