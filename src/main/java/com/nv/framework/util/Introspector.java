/*
 * Turns a token such as {pkg.Consts.MAX} into the string value of a public static field by
 * reflection. isIntrospectible checks the enclosing braces, and introspectValue strips them, loads
 * the class and reads the field. Lookup failures are logged as warnings and yield null.
 */
package com.nv.framework.util;

import java.lang.reflect.Field;

import org.apache.log4j.Logger;

public final class Introspector 
{
    private static final String CLASSNAME = 
            Introspector.class.getName();

    private static final Logger logger = Logger.getLogger(CLASSNAME);
    
    
    public static final String INTROSPECT_TAG_BEGIN = "{";
    public static final String INTROSPECT_TAG_END   = "}";
    
    
    
    public static String introspectValue(String tokenValue)
    {
        // Removes the first and last character without checking them, so callers should test
        // isIntrospectible first. A token shorter than two characters throws.
        String fulleName = tokenValue.substring(1, tokenValue.length()-1);
        String fullClassName = ClassUtil.getPackage(fulleName);
        
        try
        {
            Class thisClass = Class.forName(fullClassName);
            // The field name is the text after the class-name prefix and one dot, so
            // "pkg.Consts.MAX" with prefix "pkg.Consts" reads field "MAX".
            Field thisField = thisClass.getField(fulleName.substring(fullClassName.length()+1));
            
            // Passing null as the target works only for static fields.
            Object value = thisField.get(null);
            if(value==null)
                return null;
            else
                return value.toString();
        }
        catch(ClassNotFoundException e)
        {
            logger.warn("Unable to introspect class value for " + fulleName, e);
            return null;
        } 
        catch(NoSuchFieldException e)
        {
            logger.warn("Unable to introspect class value for " + fulleName, e);
            return null;
        } 
        catch(SecurityException e)
        {
            logger.warn("Unable to introspect class value for " + fulleName, e);
            return null;
        } 
        catch(IllegalAccessException e)
        {
            logger.warn("Unable to introspect class value for " + fulleName, e);
            return null;
        } 
    }
    
    
    public static boolean isIntrospectible(String tokenValue)
    {
        if(StringUtil.isBlank(tokenValue))
            return false;
        
        return tokenValue.startsWith(INTROSPECT_TAG_BEGIN) &&
               tokenValue.endsWith(INTROSPECT_TAG_END);
    }
}
