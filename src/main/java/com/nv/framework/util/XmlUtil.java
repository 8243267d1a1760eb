package com.nv.framework.util;

import com.nv.framework.util.collection.CollectionUtil;
import com.nv.framework.util.io.FileUtil;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class is intended to provide convenience to XML processing by removing the need to
 * instantiate factories, parsers, and/or document builders, etc.
 */
public final class XmlUtil {
	/**
	 * The parser flags below are read once, when the class loads, from system properties named
	 * after this class, for example com.nv.framework.util.XmlUtil.IS_VALIDATING. "true" is the
	 * supplied default.
	 */
	private static final String		CLASSNAME					= XmlUtil.class.getName();

	private final static Logger		logger						= Logger.getLogger(CLASSNAME);

	/**
	 * Set whether or not the parser supports namespaces.
	 * 
	 * @see javax.xml.parsers.DocumentBuilderFactory#setNamespaceAware(boolean)
	 */
	private final static boolean	IS_NAMESPACE_AWARE			= SystemProperties.getBoolean(CLASSNAME
																		+ ".IS_NAMESPACE_AWARE",
																		"true");

	/**
	 * Set whether or not the parser will validate the data it processes.
	 * 
	 * @see javax.xml.parsers.DocumentBuilderFactory#setValidating(boolean)
	 */
	private final static boolean	IS_VALIDATING				= SystemProperties.getBoolean(CLASSNAME
																		+ ".IS_VALIDATING",
																		"true");

	/**
	 * Set whether or not the parser will expand entity reference nodes.
	 * 
	 * @see javax.xml.parsers.DocumentBuilderFactory#setExpandEntityReferences(boolean)
	 */
	private final static boolean	IS_EXPAND_ENTITY_REFERENCES	= SystemProperties.getBoolean(CLASSNAME
																		+ ".IS_EXPAND_ENTITY_REFERENCES",
																		"true");

	/**
	 * Indicates whether or not the parsers created by the builder factory will ignore ignorable
	 * whitespace in element content.
	 * 
	 * @see javax.xml.parsers.DocumentBuilderFactory#setIgnoringElementContentWhitespace(boolean)
	 */
	private final static boolean	IGNORING_WHITESPACE			= SystemProperties.getBoolean(CLASSNAME
																		+ ".IGNORING_WHITESPACE",
																		"true");

	/**
	 * Our SAX default error handler.
	 */
	private final static class LogErrorHandler implements ErrorHandler {
		/**
		 * Receive notification of a recoverable error.
		 * 
		 * @param exception The error information encapsulated in a SAX parse exception.
		 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
		 */
		public void error(final SAXParseException exception) throws SAXException {
			// A column of -1 means the parser reported none, so the message ends with a period
			// instead.
			logger.error("Parsing error in " + exception.getSystemId() + " on line "
					+ exception.getLineNumber()
					+ (exception.getColumnNumber() != -1 ? ", column " + exception.getColumnNumber()
							: "."));

			// The handler logs and returns without throwing, so the parser decides whether to
			// continue after errors and warnings.
			logger.error(exception);
		}


		/**
		 * Report a fatal XML parsing error.
		 * 
		 * @param exception The error information encapsulated in a SAX parse exception.
		 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
		 */
		public void fatalError(final SAXParseException exception) throws SAXException {
			logger.error("Fatal parsing error in " + exception.getSystemId() + " on line "
					+ exception.getLineNumber()
					+ (exception.getColumnNumber() != -1 ? ", column " + exception.getColumnNumber()
							: "."));

			logger.fatal(exception);
		}


		/**
		 * Warning.
		 * 
		 * @param exception The error information encapsulated in a SAX parse exception.
		 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
		 */
		public void warning(final SAXParseException exception) throws SAXException {
			logger.error("Parsing warning in " + exception.getSystemId() + " on line "
					+ exception.getLineNumber()
					+ (exception.getColumnNumber() != -1 ? ", column " + exception.getColumnNumber()
							: "."));

			logger.warn(exception);
		}
	}

	/**
	 * Shared by every getDocument overload. It keeps one factory built at class load and hands out
	 * a new builder per call.
	 */
	private static final class CrimsonParser implements XmlParser {
		private static final DocumentBuilderFactory	BUILDER_FACTORY	= initBuilderFactory();


		private static DocumentBuilderFactory initBuilderFactory() {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setNamespaceAware(IS_NAMESPACE_AWARE);
			documentBuilderFactory.setValidating(IS_VALIDATING);
			documentBuilderFactory.setExpandEntityReferences(IS_EXPAND_ENTITY_REFERENCES);
			documentBuilderFactory.setIgnoringElementContentWhitespace(IGNORING_WHITESPACE);
			documentBuilderFactory.setIgnoringComments(true);
			// Runs after setExpandEntityReferences, so external entities stay unresolved even when
			// expansion is enabled.
			disableExternalEntities(documentBuilderFactory);

			return documentBuilderFactory;
		}


		public Document getDocument(String xmlFilename) throws IOException, ParseException {
			// Checked first so that a missing file raises FileNotFoundException naming the file,
			// not a parser error.
			if (!FileUtil.isFileExists(xmlFilename)) {
				throw new FileNotFoundException("The XML file " + xmlFilename + " does not exist.");
			}

			Document document = null;
			try {
				document = getBuilder().parse(new File(xmlFilename));
			}
			catch (ParserConfigurationException e) {
				// Configuration and SAX failures both surface here as IOException carrying only
				// the message text. The cause is not attached.
				throw new IOException("Error parsing " + xmlFilename + ": " + e.getMessage());
			}
			catch (SAXException e) {
				throw new IOException("Error parsing " + xmlFilename + ": " + e.getMessage());
			}
			return document;
		}


		/**
		 * @param reader to be parsed
		 * @throws IOException if the reader is null or the data is malformed
		 * @throws ParseException if the parser cannot be configured
		 */
		public Document getDocument(Reader reader) throws IOException, ParseException {
			Document document = null;

			if (reader == null) {
				throw new IOException("Cannot parse from an empty/null reader");
			}
			try {
				InputSource inputSource = new InputSource(reader);
				document = getBuilder().parse(inputSource);
			}
			catch (SAXException ioe) {
				throw new IOException("invalid reader: " + ioe);
			}
			catch (ParserConfigurationException e) {
				// Unlike the file variant, the reader variant reports configuration failures as
				// ParseException with offset -1.
				throw new ParseException(e.getMessage(), -1);
			}

			return document;
		}

		/**
		 * DocumentBuilder is not guaranteed thread-safe, so each parse gets its own builder and
		 * its own error handler.
		 */
		private DocumentBuilder getBuilder() throws ParserConfigurationException {
			final DocumentBuilder builder;
			builder = BUILDER_FACTORY.newDocumentBuilder();
			builder.setErrorHandler(new LogErrorHandler());

			return builder;
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// Parser abstraction used for document reading
	// ////////////////////////////////////////////////////////////////////////

	interface XmlParser {
		public abstract Document getDocument(final String filename) throws IOException,
				ParseException;


		public abstract Document getDocument(final Reader reader) throws IOException,
				ParseException;
	}

	private static final XmlParser	PARSER	= new CrimsonParser();

	/**
	 * These are the standard SAX feature URIs. A factory that rejects them only logs the failure
	 * and keeps its own defaults. XInclude is turned off in either case.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (ParserConfigurationException e) {
			logger.error(e);
		}
		factory.setXIncludeAware(false);
	}

	/**
	 * Parses the given XML file with a default document builder.
	 *
	 * @param xmlFilePath :
	 *            location of the XML file
	 * @return document : Document, or null if parsing failed
	 */
	public static Document getXMLDocument(String xmlFilePath) {
		// Uses a fresh factory with JAXP defaults, so none of the property-driven flags apply. The
		// argument is parsed as a URI. Any failure is printed and null is returned.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		disableExternalEntities(dbf);
		Document doc = null;
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(xmlFilePath);
		}
		catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}


	/**
	 * Returns only the root's direct children that are elements, in document order. Text, comment
	 * and whitespace nodes are dropped.
	 */
	public static Element[] getAllElements(Reader reader) throws IOException, ParseException {

		NodeList allNodes = getAllNodes(reader);

		if (allNodes == null) {
			return null;
		}

		List nodeList = new ArrayList();

		for (int i = 0; i < allNodes.getLength(); i++) {
			Node thisNode = allNodes.item(i);
			// ignore all but ELEMENT_NODE type
			if (thisNode instanceof Element) {
				nodeList.add(thisNode);
			}
		}

		Element[] elements = new Element[nodeList.size()];

		for (int i = 0; i < elements.length; i++) {
			elements[i] = (Element) nodeList.get(i);
		}

		return elements;
	}


	public static Element[] getAllElements(String xmlFile) throws IOException, ParseException {

		NodeList allNodes = getAllNodes(xmlFile);

		if (allNodes == null) {
			return null;
		}

		List nodeList = new ArrayList();

		for (int i = 0; i < allNodes.getLength(); i++) {
			Node thisNode = allNodes.item(i);
			// ignore all but ELEMENT_NODE type
			if (thisNode instanceof Element) {
				nodeList.add(thisNode);
			}
		}

		Element[] elements = new Element[nodeList.size()];

		for (int i = 0; i < elements.length; i++) {
			elements[i] = (Element) nodeList.get(i);
		}

		return elements;
	}


	public static NodeList getAllNodes(Reader reader) throws ParseException, IOException {
		return getDocument(reader).getDocumentElement().getChildNodes();
	}


	/**
	 * @param xmlFile: String, full filename of the XML file to parse
	 * @return the direct child nodes of the root element of the XML file.
	 * @throws ParseException if a problem with the data exists
	 * @throws IOException if incorrect file name is specified
	 */
	public static NodeList getAllNodes(String xmlFile) throws ParseException, IOException {
		return getDocument(xmlFile).getDocumentElement().getChildNodes();
	}


	public static Document getDocument(Reader reader) throws ParseException, IOException {
		return PARSER.getDocument(reader);
	}


	public static Document getDocument(String filename) throws ParseException, IOException {
		return PARSER.getDocument(filename);
	}


	/**
	 * A null array throws NullPointerException, while an empty array simply matches nothing.
	 */
	public static Element[] getElements(Reader reader, String[] interestedNodes)
			throws ParseException, IOException {

		if (interestedNodes == null) {
			throw new NullPointerException("Cannot use a null String array to process.");
		}

		List list = new ArrayList();

		for (int i = 0; i < interestedNodes.length; i++) {
			list.add(interestedNodes[i]);
		}

		return getElements(reader, list);
	}


	public static Element[] getElements(Reader reader, List interestedNodes)
			throws ParseException, IOException {
		Node[] nodes = getAllElements(reader);

		if (nodes == null) {
			return null;
		}

		List goodNodes = new ArrayList();

		for (int i = 0; i < nodes.length; i++) {
			// getNodeName is the qualified name, so a prefixed element matches only on text such
			// as "ns:item".
			if (interestedNodes.contains(nodes[i].getNodeName())) {
				goodNodes.add(nodes[i]);
			}
		}
		int goodNodeSize = goodNodes.size();
		Element[] goodElementArray = new Element[goodNodeSize];

		for (int i = 0; i < goodNodeSize; i++) {
			goodElementArray[i] = (Element) goodNodes.get(i);
		}

		return goodElementArray;
	}


	/**
	 * Get the elements described by the list of tags within the passed in xmlFile
	 *
	 * @param xmlFileName : File Name
	 * @param interestedTags :
	 * @return : Element[]
	 */
	public static Element[] getAllElementsByTagName(String xmlFileName, List interestedTags) {
		// Every exception, a missing file included, is swallowed, and the result is null.
		Element[] elements = null;
		try {
			Document document = getDocument(xmlFileName);
			elements = getAllElementsByTagName(document, interestedTags);
		}
		catch (Exception e) {

		}

		return elements;
	}


	/**
	 * Get the elements described by the list of tags within the passed in subtreeRoot
	 *
	 * @param subtreeRoot :
	 * @param interestedTags :
	 * @return : Element[]
	 */
	public static Element[] getAllElementsByTagName(Node subtreeRoot, List interestedTags) {
		// Searches all descendants at any depth, not only direct children. When
		// CollectionUtil.isEmpty holds for the tag list, every element is kept. A root that is
		// neither a Document nor an Element fails the cast.
		List elements = new ArrayList();

		if (subtreeRoot == null) {
			return null;
		}

		NodeList nodes;

		if (subtreeRoot instanceof Document) {
			nodes = ((Document) subtreeRoot).getElementsByTagName("*");
		}
		else {
			nodes = ((Element) subtreeRoot).getElementsByTagName("*");
		}

		for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
			Node node = nodes.item(i);

			if (CollectionUtil.isEmpty(interestedTags)) {
				elements.add(node);
			}
			else if (interestedTags.contains(node.getNodeName())) {
				elements.add(node);
			}
		}

		Element[] desiredElements = new Element[elements.size()];
		return (Element[]) elements.toArray(desiredElements);
	}


	/**
	 * Similar to getAllElements(String).
	 *
	 * @param xmlFile: String, full filename of the XML file to parse
	 * @param interestedNodes: String[] a list of interested node names.
	 * @return the Elements that match the interestedNodes.
	 * @throws ParseException if a problem with the data exists
	 * @throws IOException if incorrect file name is specified
	 */
	public static Element[] getElements(String xmlFile, String[] interestedNodes)
			throws ParseException, IOException {

		// Unlike the reader overload, this one rejects the array up front whenever
		// ArrayUtil.isEmpty holds.
		if (ArrayUtil.isEmpty(interestedNodes)) {
			throw new IllegalArgumentException("Cannot process null array.");
		}

		List list = new ArrayList();

		for (int i = 0; i < interestedNodes.length; i++) {
			list.add(interestedNodes[i]);
		}

		return getElements(xmlFile, list);
	}


	public static Element[] getElements(String xmlFile, List interestedNodes)
			throws ParseException, IOException {

		Node[] nodes = getAllElements(xmlFile);

		if (nodes == null) {
			return null;
		}

		List goodNodes = new ArrayList();

		for (int i = 0; i < nodes.length; i++) {
			if (interestedNodes.contains(nodes[i].getNodeName())) {
				goodNodes.add(nodes[i]);
			}
		}

		int goodNodeSize = goodNodes.size();
		Element[] goodElementArray = new Element[goodNodes.size()];

		for (int i = 0; i < goodNodeSize; i++) {
			goodElementArray[i] = (Element) goodNodes.get(i);
		}

		return goodElementArray;
	}


	public static Element getRootElement(Reader reader) throws ParseException, IOException {
		return getDocument(reader).getDocumentElement();
	}


	public static Element getRootElement(String xmlFile) throws ParseException, IOException {
		return getDocument(xmlFile).getDocumentElement();
	}


	/**
	 * @param reader: Reader providing the XML data to parse
	 * @return the root element of the parsed document
	 * @throws ParseException if a problem with the data exists
	 * @throws IOException if the reader is invalid
	 */
	public static Node getRootNode(Reader reader) throws ParseException, IOException {
		return getDocument(reader).getDocumentElement();
	}


	public static Node getRootNode(String xmlFile) throws ParseException, IOException {
		return getDocument(xmlFile).getDocumentElement();
	}


	public static NodeList findValue(Node node, String xql) throws Exception {
		if (xql == null || xql.length() == 0) {
			throw new Exception("findValue called with empty xql statement");
		}
		if (node == null) {
			throw new Exception("findValue called with null node");
		}

		// The expression is evaluated with the given node as context, so relative paths resolve
		// from it.
		return XPathAPI.selectNodeList(node, xql);
	}


	public static Node findSingleValue(Node node, String xql) throws Exception {
		Node selectedNode = null;
		if (xql == null || xql.length() == 0) {
			throw new Exception("findValue called with empty xql statement");
		}
		if (node == null) {
			throw new Exception("findValue called with null node");
		}
		selectedNode = com.sun.org.apache.xpath.internal.XPathAPI.selectSingleNode(node, xql);
		return selectedNode;
	}


	/**
	 * Transforms XML to the dedicated JAVA object (POJO)
	 * 
	 * @param srcXml : Source XML file
	 * @param targetPojo : Target POJO for converted XML
	 * @return : POJO object
	 * @throws FileNotFoundException
	 * @throws JAXBException
	 */
	public static Object tranformXmlToJava(String srcXml, Object targetPojo)
			throws FileNotFoundException, JAXBException {
		Object pojoObject = null;
		// created objects
		JAXBContext jaxb;
		Unmarshaller javaConverter;

		// initialize
		jaxb = JAXBContext.newInstance(targetPojo.getClass());
		javaConverter = jaxb.createUnmarshaller();

		InputStream in = new FileInputStream(srcXml);
		try {
			pojoObject = javaConverter.unmarshal(in);
		}
		catch (UnmarshalException e) {
			e.printStackTrace();
		}
		finally {
			// The stream is closed even when unmarshalling fails. An UnmarshalException is printed
			// and yields null, while other JAXBExceptions propagate.
			try {
				in.close();
			}
			catch (IOException e) {
				// close silently
			}
		}

		return pojoObject;
	}


	/**
	 * Transforms java object to an XML String
	 * 
	 * @param srcJava : Java POJO object
	 * @return : XML content without formatting
	 * @throws Exception
	 */
	public static String tranformJavaToXml(Object srcJava) throws Exception {

		// created objects
		JAXBContext jaxb;
		Marshaller xmlConverter;

		// intialize objects
		jaxb = JAXBContext.newInstance(srcJava.getClass());
		xmlConverter = jaxb.createMarshaller();

		// With formatting off, the XML is written without line breaks or indentation.
		xmlConverter.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);

		StringWriter writter = new StringWriter();
		xmlConverter.marshal(srcJava, writter);

		return writter.toString();

	}


	/**
	 * Transforms java to XML Node. Can be used in case if you need a subTree from the doc.
	 * 
	 * @param srcJava : Source POJO
	 * @return : Node
	 * @throws Exception
	 */
	public static Node transformJavaToXmlUsingNode(Object srcJava) throws Exception {
		// created objects
		JAXBContext jaxb;
		Marshaller xmlConverter;

		// intialize objects
		jaxb = JAXBContext.newInstance(srcJava.getClass());
		xmlConverter = jaxb.createMarshaller();

		xmlConverter.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

		DocumentBuilderFactory factory = null;
		DocumentBuilder parser = null;
		// instantiate instances
		factory = DocumentBuilderFactory.newInstance();
		parser = factory.newDocumentBuilder();
		// XML Parser
		Document doc = parser.newDocument();
		// Marshalling into an empty Document makes the object's root element the document element.
		// The Document itself is returned.
		Node root = doc;
		xmlConverter.marshal(srcJava, root);

		return root;

	}


	/**
	 * Transforms XML to the dedicated JAVA object (POJO)
	 * 
	 * @param srcXml : Source XML stream
	 * @param targetPojo : Target POJO for converted XML
	 * @return : POJO object
	 * @throws FileNotFoundException
	 * @throws JAXBException
	 */
	public static Object transformXmlToJava(InputStream srcXml, Object targetPojo)
			throws FileNotFoundException, JAXBException {
		Object pojoObject = null;
		// created objects
		JAXBContext jaxb;
		Unmarshaller javaConverter;

		// initialize
		jaxb = JAXBContext.newInstance(targetPojo.getClass());
		javaConverter = jaxb.createUnmarshaller();

		try {
			// The caller owns srcXml, and it is left open here.
			pojoObject = javaConverter.unmarshal(srcXml);
		}
		catch (UnmarshalException e) {
			e.printStackTrace();
		}

		return pojoObject;
	}


	/**
	 * Transforms java object to an XML String without the XML declaration
	 * 
	 * @param srcJava : Java POJO object
	 * @return : XML content with formatted output
	 * @throws Exception
	 */
	public static String tranformWithoutXmlDeclaration(Object srcJava) throws Exception {
		// created objects
		JAXBContext jaxb;
		Marshaller xmlConverter;

		// intialize objects
		jaxb = JAXBContext.newInstance(srcJava.getClass());
		xmlConverter = jaxb.createMarshaller();

		xmlConverter.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		// This property name belongs to the JAXB reference implementation. Another provider may
		// reject it with PropertyException.
		xmlConverter.setProperty("com.sun.xml.bind.xmlDeclaration", Boolean.FALSE);

		StringWriter writter = new StringWriter();
		xmlConverter.marshal(srcJava, writter);

		return writter.toString();
	}


	/**
	 * @return a new, empty Document
	 */
	public static Document createDocument() throws ParserConfigurationException {
		Document targetDoc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser = factory.newDocumentBuilder();
		// XML Parser
		targetDoc = parser.newDocument();

		return targetDoc;
	}


	/**
	 * @param source document whose root element is copied
	 * @param target document receiving the copy
	 * @return the target document
	 */
	public static Document copyDocument(Document source, Document target) {
		// A deep import copies the whole subtree into target's ownership. target must not already
		// have a document element, since a Document allows only one.
		Node node = target.importNode(source.getDocumentElement(), true);
		target.appendChild(node);

		return target;
	}


	/**
	 * @param node - subtree to search
	 * @param nameToRemove - name of the nodes to remove
	 */
	public static void removeNodes(Node node, String nameToRemove) {
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node childNode = nodeList.item(i);
			String nodeName = childNode.getNodeName();
			if (nodeName.equals(nameToRemove)) {
				childNode.getParentNode().removeChild(childNode);
				// Removing the child shifts later siblings down in the live NodeList, so the index
				// steps back to revisit this position.
				--i;
			}
			removeNodes(childNode, nameToRemove);
		}
	}


	/**
	 * Any compile or evaluation error, including a result that is not a node set, yields null
	 * instead of an exception.
	 */
	public static NodeList getNodeList(Document doc, String expression) {
		NodeList nodes = null;
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();

		try {
			XPathExpression expr = xpath.compile(expression);
			Object result = expr.evaluate(doc, XPathConstants.NODESET);
			nodes = (NodeList) result;
		}
		catch (Exception e) {
		}

		return nodes;
	}


	/**
	 * Returns the first match's node value, or null when nothing matches. Elements have a null
	 * node value in DOM, so the expression must select text or attribute nodes.
	 */
	private String getNodeValue(Document doc, String expression) throws XPathExpressionException {
		List<String> nodeValueList = new ArrayList<String>();
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		XPathExpression expr = xpath.compile(expression);

		Object result = expr.evaluate(doc, XPathConstants.NODESET);
		NodeList nodes = (NodeList) result;
		for (int i = 0; i < nodes.getLength(); i++) {
			nodeValueList.add(nodes.item(i).getNodeValue());
		}
		String nodeValue = null;
		if (!nodeValueList.isEmpty()) {
			nodeValue = nodeValueList.get(0);
		}
		return nodeValue;
	}


	/**
	 * @param node
	 * @return the serialized node
	 */
	public static String toString(Node node) {
		StringWriter writer = new StringWriter();
		DOMSource domSource = new DOMSource(node);
		StreamResult streamResult = new StreamResult(writer);
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer serializer = null;
		try {
			serializer = tf.newTransformer();
		}
		catch (TransformerConfigurationException e) {
			e.printStackTrace();
		}
		// The returned string declares ISO-8859-1 even though a StringWriter holds characters, not
		// encoded bytes.
		serializer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
		serializer.setOutputProperty(OutputKeys.INDENT, "no");
		try {
			serializer.transform(domSource, streamResult);
		}
		catch (TransformerException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}
}
