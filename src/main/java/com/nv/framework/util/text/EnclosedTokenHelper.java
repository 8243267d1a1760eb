/*
 * Walks a string and, one per call, returns the text between a start marker and the next end
 * marker. A cursor field remembers where the previous match ended. setContent and resetTokenIndex
 * put it back to the start, and getTokenByIndex restarts and steps forward n times, leaving the
 * cursor after the nth match.
 */
package com.nv.framework.util.text;

import com.nv.framework.util.StringUtil;

public class EnclosedTokenHelper {

	public static final String DEFAULT_START_TOKEN = "%";
	public static final String DEFAULT_END_TOKEN = "%";
	public static final String DEFAULT_DELIMITER = ",";
	
	private String content;
	/**
	 * Position in content where the next search for a start marker begins.
	 */
	private int startIndex = 0;
	
	private boolean includeToken = false;
	private boolean ignoreEmpty = true;
	
	private String startToken = DEFAULT_START_TOKEN;
	private String endToken = DEFAULT_END_TOKEN;
	
	public EnclosedTokenHelper(String startToken, String endToken) {
		this.startToken = startToken;
		this.endToken = endToken;
	}
	
    
    public boolean isIncludeToken() {
    	return this.includeToken;
    }

    /**
     * Set to true to return the token with tagging.
     * false to return just the token. Default is false
     */
    public void setIncludeToken(final boolean includeToken) {
    	this.includeToken = includeToken;
    }

    public void setIgnoreEmpty(final boolean ignoreEmpty) {
    	this.ignoreEmpty = ignoreEmpty;
    }
    
    public String getStartToken() {
    	return startToken;
    }

    public String getEndToken() {
    	return endToken;
    }
    
    public String getContent() {
    	return content;
    }
    
    public void setContent(final String content) {
    	this.content = content;
    	resetTokenIndex();
    }

	public void resetTokenIndex() {
		startIndex = 0;
	}
	
	public String getNextToken() {
					
		if (StringUtil.isEmpty(content)) return null;
		
		int position = this.content.indexOf(startToken, startIndex);				

		if (position < 0) return null;
		
		int endPosition = this.content.indexOf(endToken, position + startToken.length());

		if (endPosition < 0) return null;
		// The cursor moves past the end marker, so with equal markers the text between two pairs
		// is never read as a token: "%x% %% %y%" gives "x", skips the empty "%%" and then gives
		// "y".
		startIndex = endPosition + endToken.length();
			
		String tempToken = this.content.substring(position + startToken.length(), endPosition);	

		if (ignoreEmpty && tempToken.trim().length() < 1) {
			// Recursion skips empty or whitespace-only tokens; each call moves the cursor on, so
			// it stops at the next non-blank token or at null.
			return getNextToken();	
		}
		
		if (includeToken) {
			return (startToken + tempToken + endToken);	
		} 
		else {
			return tempToken;
		}
	}


	/**
	 * 
	 * @return the String that is repsenctive by that token index,  index starts from 1 to n.
	 * Return null if not found and throw IndexOutOfBoundsException when any number <1 is provied.	 
	 */
	public String getTokenByIndex(final int nthIndex) {
		
		if (nthIndex < 1) {
			throw new IndexOutOfBoundsException(nthIndex + " is an inappropriate number for index.");		
		}
		// Counting always starts from the beginning of content, whatever earlier getNextToken
		// calls did.
		resetTokenIndex();
		
		for (int i = 0; i < nthIndex; i++) {
			String token = getNextToken();			
			if (i == nthIndex - 1) {
				return token;
			}
			else if (token == null) {
				return null;
			}			
		}
		
		return null;		
	}

}
