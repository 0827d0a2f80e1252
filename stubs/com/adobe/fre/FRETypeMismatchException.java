/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre), which is not served: the exception of
 * the same name that the runtime throws.
 */
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {

    public FRETypeMismatchException(String message) {
        super(message);
    }
}
