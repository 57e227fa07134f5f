/*
 * Stand-in for the Parse SDK (com.parse), which no registry serves here: the error a query of the
 * local store (see LocalStore) throws. Written from the app's callers.
 */
package com.parse;

public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
