/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre), which is not served: the exception of
 * the same name that the runtime throws.
 */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {

    public FREInvalidObjectException(String message) {
        super(message);
    }
}
