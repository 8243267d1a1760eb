/*
 * Builds a TLS SSLContext whose trust managers come from a PKCS12 truststore file and installs it
 * as the JVM-wide default. Callers set certificatePath first and then call setSSlContext. Checked
 * loading, algorithm and key-management failures are rethrown as the unchecked
 * RemoteServiceException.
 */
package com.nv.framework.ws;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class RemoteContext {
	private SSLContext sSLContext;
	private TrustManager [] trustmanagers;
	private String certificatePath;

	/**
	 * Changes process-wide state twice: the trustStoreType system property, and the default
	 * SSLContext that later default SSL connections in the JVM will use.
	 */
	public void setSSlContext() {
		System.getProperties().put("javax.net.ssl.trustStoreType", "PKCS12");

		try {
			File certificate = new File(certificatePath);
			// try-with-resources closes the file stream even when loading the truststore fails.
			try (InputStream storeLocation = new FileInputStream(certificate)) {
				trustmanagers = getTrustManagers(storeLocation, "TRUSTSTORE_PASSWORD".toCharArray());
			}
		} catch (KeyStoreException e) {
			throw new RemoteServiceException("KeyStoreException", e);
		} catch (NoSuchAlgorithmException e) {
			throw new RemoteServiceException("NoSuchAlgorithm for key encription Exception", e);
		} catch (CertificateException e) {
			throw new RemoteServiceException("CertificateException", e);
		} catch (IOException e) {
			throw new RemoteServiceException("IOException", e);
		}

		try {
			sSLContext = SSLContext.getInstance("TLS");
		} catch (NoSuchAlgorithmException e) {
			throw new RemoteServiceException("NoSuchAlgorithmException while init ssl context", e);
		}

		try {
			// Passing null key managers lets the provider choose its default, and the trust
			// managers decide which server certificates are accepted.
			sSLContext.init(null, trustmanagers, new SecureRandom());
		} catch (KeyManagementException e) {
			throw new RemoteServiceException("KeyManagementException", e);
		}
		SSLContext.setDefault(sSLContext);
	}

	/**
	 * Loads a PKCS12 keystore with keystorePassword and returns key managers from the
	 * platform-default algorithm. keyPassword is used separately to recover the private keys.
	 */
	private KeyManager[] getKeyManagers(InputStream keystoreLocation, char[] keystorePassword, char[] keyPassword)
	throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, UnrecoverableKeyException {
		String keystoreType = "pkcs12";
		KeyStore keystore = KeyStore.getInstance(keystoreType);
		keystore.load(keystoreLocation, keystorePassword);
		KeyManagerFactory kmfactory =
			KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmfactory.init(keystore, keyPassword);
		return kmfactory.getKeyManagers();
	}

	/**
	 * Loads the PKCS12 truststore with the given password and returns trust managers from the
	 * platform-default algorithm, built from the certificates in that store.
	 */
	private TrustManager[] getTrustManagers(InputStream truststoreLocation, char[] truststorePassword)
	throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException     {
		String truststoreType = "pkcs12";
		KeyStore truststore = KeyStore.getInstance(truststoreType);
		truststore.load(truststoreLocation, truststorePassword);
		TrustManagerFactory tmfactory =
			TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Trust initialisation needs only the loaded store, with no key password.
		tmfactory.init(truststore);
		return tmfactory.getTrustManagers();
	}
	public String getCertificatePath() {
		return certificatePath;
	}
	public void setCertificatePath(String certificatePath) {
		this.certificatePath = certificatePath;
	}

}
