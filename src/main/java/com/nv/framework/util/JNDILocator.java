package com.nv.framework.util;

import java.util.HashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * General class to do JNDI lookups using a wrapper implementation that includes
 * a cache for previous lookups. 
 * 
 * This is a micro implementation of the Singleton Pattern.
 */
public class JNDILocator {
    /** INSTANCE: Locator object */
    private static JNDILocator objJNDILocator = null;
    InitialContext  initContext = null;
    Context envContext = null;
    
    HashMap objServiceCache = null;

    /**
     * Looks up the environment context and creates the service cache
     * with an initial capacity of 3.
     */
    private JNDILocator() throws NamingException {
        initContext = new InitialContext();
        // Names passed to getService resolve relative to java:/comp/env, for example "jdbc/X".
        envContext = (Context)initContext.lookup("java:/comp/env");
        objServiceCache = new HashMap(3);
    }
    
    /**
     * Public method to access the single running instance of the object.
     * Construction is hidden from all others.
     */
    static synchronized JNDILocator getInstance() throws NamingException{
        if (objJNDILocator == null) {
            objJNDILocator = new JNDILocator();
        }
        return objJNDILocator;
    }
                 
    /**
     * Lookup an object by the JNDI name, caching the result.
     * It is up to the caller to do the cast back into the intended object.
     */
    synchronized Object getService( String jndiName ) throws NamingException {
        if( !objServiceCache.containsKey(jndiName) ) {
            objServiceCache.put( jndiName, envContext.lookup(jndiName) );
        }
        return objServiceCache.get(jndiName);
    }
    
    public static void main(String[] args)
    {
    }
    
}
