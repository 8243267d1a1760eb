/*
 * AES helpers that turn strings into MIME Base64 ciphertext and back, plus helpers that make and
 * encode keys. There are two families of methods. The CBC methods all use the same 16-byte IV and
 * take the key as raw bytes, Base64 text or fixed bytes. The methods calling
 * Cipher.getInstance("AES") get the provider's default mode and derive their key by hashing a
 * string with passwordToKey. A value decrypts only with the method of the same family and the same
 * key material; the encrypt and decrypt methods catch any exception in their try block, print it
 * and return null.
 */
package com.nv.framework.util.text;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

public class StringEncoder {
	/**
	 * Encrypts under a fresh random 128-bit key generated on each call; that key stays local and
	 * is not returned.
	 */
	public static String encrypt(String stringToEncrypt) {
		byte[] encrypted = null;
		String encryptedmessage = null;
		try {
			KeyGenerator kg = KeyGenerator.getInstance("AES");
			kg.init(128);
			SecretKey skey = kg.generateKey();
			byte[] raw = skey.getEncoded();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// This IV must match byte for byte the one in the decrypt methods, because CBC
			// decryption with a different IV garbles the first block.
			byte[] myInitVector = new byte[] { 12, 34, 56, 78, 90, 87, 65,
					43, 12, 34, 56, 78, 90, 87, 65, 43 };
			IvParameterSpec IvParameters = new IvParameterSpec(myInitVector);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameters);
			// getBytes() uses the platform default charset and the decrypt methods rebuild text
			// with new String, so non-ASCII text round-trips only when both sides share that
			// default. PKCS5 pads to whole 16-byte blocks: 20 bytes become 32, and 16 bytes also
			// become 32 because a full pad block is added.
			encrypted = cipher.doFinal((stringToEncrypt).getBytes());
			Base64.Encoder en = Base64.getMimeEncoder();
			// The MIME encoder splits output into 76-character lines joined by CRLF, so ciphertext
			// over 57 bytes contains line breaks; the MIME decoders used here skip them.
			encryptedmessage = en.encodeToString(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedmessage;
	}

	/**
	 * Takes the key as MIME Base64 text, as getKeyvalue produces, and reverses encryptData when
	 * given the same key bytes.
	 */
	public static String decrypt(String encKeyinString, String encdat) {
		 
		String decryptedText = null;
		try {
			Base64.Decoder de = Base64.getMimeDecoder();
			byte[] encKey = de.decode(encKeyinString);
			// The decoded key must be 16, 24 or 32 bytes long; any other length makes cipher.init
			// throw, so the method returns null.
			SecretKeySpec skeySpec = new SecretKeySpec(encKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] initVector = new byte[] { 12, 34, 56, 78, 90, 87, 65, 43,
					12, 34, 56, 78, 90, 87, 65, 43 };
			IvParameterSpec ivParameters = new IvParameterSpec(initVector);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameters);
			// The same MIME decoder is reused for the ciphertext, and it ignores line breaks and
			// other characters outside the Base64 alphabet.
			byte[] encryptedText = de.decode(encdat);
			byte[] plaintext = cipher.doFinal(encryptedText);
			decryptedText = new String(plaintext);
		} catch (Exception e) {
			 e.printStackTrace();
		}

		return decryptedText;
	}
	
	
	public static String encryptWithStaticKey(String stringToEncrypt) {
		// placeholder key, replace with the real 16-byte key
		byte[] encKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		byte[] encrypted = null;
		String encryptedmessage = null;
		try {
			// Uses the same key bytes and IV as decryptWithStaticKey, so each method reverses the
			// other only while both arrays stay identical.
			SecretKeySpec skeySpec = new SecretKeySpec(encKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] myInitVector = new byte[] { 12, 34, 56, 78, 90, 87, 65,
					43, 12, 34, 56, 78, 90, 87, 65, 43 };
			IvParameterSpec IvParameters = new IvParameterSpec(myInitVector);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameters);
			encrypted = cipher.doFinal((stringToEncrypt).getBytes());
			Base64.Encoder en = Base64.getMimeEncoder();
			encryptedmessage = en.encodeToString(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedmessage;
	}

	
	public static String decryptWithStaticKey(String encdat) {
		// A space is outside the Base64 alphabet and the MIME decoder would silently drop it, so
		// spaces are turned back into '+', which URL form decoding turns into a space. This runs
		// before the try block, so a null argument throws NullPointerException instead of
		// returning null.
		encdat = encdat.replaceAll(" ", "+");
		// placeholder key, replace with the real 16-byte key
		byte[] encKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		 
		String decryptedText = null;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(encKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] initVector = new byte[] { 12, 34, 56, 78, 90, 87, 65, 43,12, 34, 56, 78, 90, 87, 65, 43 };
			IvParameterSpec ivParameters = new IvParameterSpec(initVector);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameters);
			Base64.Decoder de = Base64.getMimeDecoder();
			byte[] encryptedText = de.decode(encdat);
			byte[] plaintext = cipher.doFinal(encryptedText);
			decryptedText = new String(plaintext);
		} catch (Exception e) {
			 e.printStackTrace();
		}

		return decryptedText;
	}
	
	
	
	
	
	/**
	 * Hashes the fixed string "nvKey" with passwordToKey into a 16-byte key;
	 * decryptWithKey(String) uses the same string and reverses this method.
	 */
	public static String encryptWithKey(String stringToEncrypt) 
	{
		String encryptedmessage = null;
		String encKeyinString = null;
		byte[] encrypted = null;
		try {
				encKeyinString = "nvKey";
				byte[] rawKey = passwordToKey(encKeyinString);
				SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
				// With the bare name "AES" the provider chooses mode and padding
				// (AES/ECB/PKCS5Padding in the standard JDK provider), so no IV is used and these
				// outputs do not decrypt with the CBC methods.
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
				encrypted = cipher.doFinal((stringToEncrypt).getBytes());
				Base64.Encoder en = Base64.getMimeEncoder();
				encryptedmessage = en.encodeToString(encrypted);
		
		} catch (Exception e) {
			System.out.println(e);
		}
		return encryptedmessage;
	}




	/**
	 * Hashes key exactly as given, without the suffix that encryptWithKey(String, String) appends,
	 * so the two give different ciphertexts for the same inputs and decryptWithKey(String, String)
	 * does not reverse this method.
	 */
	public static String encryptDataWithKey(String stringToEncrypt, String key) 
	{
		String encryptedmessage = null;
		String encKeyinString = null;
		byte[] encrypted = null;
		try {
				encKeyinString = key;
				byte[] rawKey = passwordToKey(encKeyinString);
				SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
				encrypted = cipher.doFinal((stringToEncrypt).getBytes());
				Base64.Encoder en = Base64.getMimeEncoder();
				encryptedmessage = en.encodeToString(encrypted);		
		
		} catch (Exception e) {
			System.out.println(e);
		}
		return encryptedmessage;
	}

	
	
	/**
	 * Reverses encryptData for the same key bytes; like decryptWithStaticKey, it restores spaces
	 * to '+' before the try block, so a null input throws.
	 */
	public static String decryptData(String encdat, byte[] encKey) 
	{
		encdat = encdat.replaceAll(" ", "+");
		String decryptedText = null;
		try {
				SecretKeySpec skeySpec = new SecretKeySpec(encKey, "AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				byte[] initVector = new byte[] { 12, 34, 56, 78, 90, 87, 65, 43, 12, 34, 56, 78, 90, 87, 65, 43 };
				IvParameterSpec ivParameters = new IvParameterSpec(initVector);
				cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameters);
				Base64.Decoder de = Base64.getMimeDecoder();
				byte[] encryptedText = de.decode(encdat);
				byte[] plaintext = cipher.doFinal(encryptedText);
				decryptedText = new String(plaintext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedText;
	}
	
	
	/**
	 * Encrypts with key bytes from the caller, for example from getKey, using the shared CBC IV.
	 * The output is deterministic, so equal plaintexts under one key give equal strings.
	 */
	public static String encryptData(String stringToEncrypt, byte[] encKey) 
	{
		byte[] encrypted = null;
		String encryptedmessage = null;
		try 
		{
			SecretKeySpec skeySpec = new SecretKeySpec(encKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] myInitVector = new byte[] { 12, 34, 56, 78, 90, 87, 65, 43, 12, 34, 56, 78, 90, 87, 65, 43 };
			IvParameterSpec IvParameters = new IvParameterSpec(myInitVector);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameters);
			encrypted = cipher.doFinal((stringToEncrypt).getBytes());
			Base64.Encoder en = Base64.getMimeEncoder();
			encryptedmessage = en.encodeToString(encrypted);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return encryptedmessage;
	}

	
	







	


	/**
	 * Counterpart of encryptWithKey(String), with the same hashed "nvKey" key and default AES
	 * transformation. Unlike the CBC decrypt methods, it does not map spaces back to '+'.
	 */
	public static String decryptWithKey(String encdat) 
	{
		
		String decryptedText = null;
		String encKeyinString = "nvKey";
		try 
		{
			byte[] rawKey = passwordToKey(encKeyinString);
			SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] plaintext = cipher.doFinal(Base64.getMimeDecoder().decode(encdat));
			decryptedText = new String(plaintext);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return decryptedText;
	}
	
	


	public static String encryptWithKey(String stringToEncrypt, String key) 
	{
		String encryptedmessage = null;
		String encKeyinString = null;
		byte[] encrypted = null;
		try {
				// Appends "nvKey" to the caller's key before hashing, and decryptWithKey(String,
				// String) appends the same suffix, so key "abc" hashes "abcnvKey" on both sides.
				encKeyinString = key+  "nvKey";
				byte[] rawKey = passwordToKey(encKeyinString);
				SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
				encrypted = cipher.doFinal((stringToEncrypt).getBytes());
				Base64.Encoder en = Base64.getMimeEncoder();
				encryptedmessage = en.encodeToString(encrypted);		
		
		} catch (Exception e) {
			System.out.println(e);
		}
		return encryptedmessage;
	}

	
	
	public static String decryptWithKey(String encdat, String key) {
		String decryptedText = null;
		String encKeyinString = key+"nvKey";
		try {
			byte[] rawKey = passwordToKey(encKeyinString);
			SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			Base64.Decoder de = Base64.getMimeDecoder();
			byte[] encryptedText = de.decode(encdat);
			byte[] plaintext = cipher.doFinal(encryptedText);
			decryptedText = new String(plaintext);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decryptedText;
	}

	
	
	/**
	 * Hashes the key from the password itself, wrapped as "super$" + password + "admin^", and uses
	 * the password as the plaintext. With no IV, the output depends only on the password, so the
	 * same password gives the same string on each call.
	 */
	public static String encryptAdminPassword(String password) 
	{
		String encryptedmessage = null;
		String encKeyinString = null;
		byte[] encrypted = null;
		try {
				encKeyinString = "super$"+ password + "admin^";
				byte[] rawKey = passwordToKey(encKeyinString);
				SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
				encrypted = cipher.doFinal((password).getBytes());
				Base64.Encoder en = Base64.getMimeEncoder();
				encryptedmessage = en.encodeToString(encrypted);		
		
		} catch (Exception e) {
			System.out.println(e);
		}
		return encryptedmessage;
	}

	
	/**
	 * Returns the 16-byte MD5 digest of the string's ISO-8859-1 bytes, which is exactly an AES-128
	 * key length. Characters above U+00FF are encoded as '?', so "€1" and "?1" yield the same key.
	 * If MD5 is unavailable, an empty array comes back, SecretKeySpec rejects it, and the callers
	 * return null.
	 */
	public static byte[] passwordToKey(String password)
	  {
	    MessageDigest md = null;
	    try
	    {
	      md = MessageDigest.getInstance("MD5");
	    }
	    catch (NoSuchAlgorithmException ex)
	    {
	      return new byte[0];
	    }
	    byte[] passwordBytes = null;
	    try
	    {
	      passwordBytes = password.getBytes("ISO-8859-1");
	    }
	    catch (UnsupportedEncodingException ex)
	    {
	      passwordBytes = new byte[0];
	    }
	    return md.digest(passwordBytes);
	  }
	
	
	/**
	 * Produces the text form that decrypt expects for its key; a 16-byte key becomes 24
	 * characters, too short for the MIME encoder to add a line break.
	 */
	public static String getKeyvalue(byte[] keyvalue) {
		Base64.Encoder en = Base64.getMimeEncoder();
		String keymessage = en.encodeToString(keyvalue);
		return keymessage;
	}

	/**
	 * Returns fresh random AES-128 key bytes for encryptData and decryptData, or an empty array if
	 * AES is unavailable, which those methods reject when they build the key spec.
	 */
	public static byte[] getKey() {
      
	
		KeyGenerator kg;
		try {
		kg = KeyGenerator.getInstance("AES");
		} catch (NoSuchAlgorithmException e) {
			return new byte[0];
		}
		
		kg.init(128);
		SecretKey skey = kg.generateKey();
		return skey.getEncoded();
	}

}
