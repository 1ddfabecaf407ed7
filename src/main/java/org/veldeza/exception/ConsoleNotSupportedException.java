package org.veldeza.exception;

/**
 * Exception thrown when the system console (System.console) is not available.
 */
public class ConsoleNotSupportedException extends RuntimeException{

    /**
     * Unchecked, so callers of readPassword need not declare or catch it.
     */
    public ConsoleNotSupportedException(String errorMessage){
        super(errorMessage, new Throwable());
    }

}
