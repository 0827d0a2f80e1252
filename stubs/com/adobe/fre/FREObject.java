/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre), which is not served: an ActionScript
 * value handed to a function. The host makes one from a String or an int.
 */
package com.adobe.fre;

public class FREObject {

    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(Integer.valueOf(value));
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException,
            FREWrongThreadException, IllegalStateException {
        if (!(value instanceof String)) {
            throw new FRETypeMismatchException("not a String: " + value);
        }
        return (String) value;
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException,
            FREWrongThreadException, IllegalStateException {
        if (!(value instanceof Integer)) {
            throw new FRETypeMismatchException("not an int: " + value);
        }
        return (Integer) value;
    }
}
