package com.nv.framework.util.text;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamConverter {

	/**
	 * chunk size for stream reader
	 */
	private static final int CHUNK_SIZE = 4096;
	
	private StreamConverter() {
		
	}

	/**
	 * Read all bytes from the given InputStream and
	 * return it as a String.
	 * <p>Note: This method will also close the stream in any case,
	 * including situations in which an IOException has been thrown.
	 * @param inStream the InputStream to read from
	 * @return the contents of the InputStream as String,
	 * or <code>null</code> when inStream is null;
	 * @throws IOException in case of I/O errors
	 */
	public static String toString(final InputStream inStream) throws IOException {
		
		if (inStream == null) return null;
		
		// The starting capacity is 20480 bytes and grows as needed.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(CHUNK_SIZE * 5);
		final byte[] characters = new byte[CHUNK_SIZE];
		
		BufferedInputStream bis = null;
		
		try {
		   bis = new BufferedInputStream(inStream, CHUNK_SIZE);
		   int bytesRead = bis.read(characters);
		   while (bytesRead != -1) {
		      buffer.write(characters, 0, bytesRead);
		      bytesRead = bis.read(characters);
		   }
		   bis.close();
		}
		finally {
		   // Closing again has no effect. Close errors are swallowed here, so an IOException from
		   // the read loop is the one that propagates.
		   try {bis.close();} catch (IOException subex) {};
		   try {inStream.close();} catch (Throwable subtlex) {}		
		}
		
		// Bytes are decoded with the platform default charset.
		return buffer.toString();
	}
}
