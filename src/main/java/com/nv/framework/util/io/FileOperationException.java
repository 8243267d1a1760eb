/*
 * Unchecked exception for failed file operations, built from a message alone or together with an
 * underlying cause.
 */
package com.nv.framework.util.io;

public class FileOperationException extends RuntimeException {

    private static final long serialVersionUID = 6452008650552138906L;

    public FileOperationException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public FileOperationException(String message) {
        super(message);
    }
}
