/*
 * Spring's JAXB marshaller with an extra public getter for the JAXBContext held by the parent
 * class.
 */
package com.nv.framework.ws;

import javax.xml.bind.JAXBContext;

import org.springframework.oxm.jaxb.Jaxb2Marshaller;

public class NvJaxb2Marshaller extends Jaxb2Marshaller {
	public JAXBContext getJaxBContext() {
		return super.getJaxbContext();
	}
}
