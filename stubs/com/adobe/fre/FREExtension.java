/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre), which is not served: the extension
 * class that the host loads, initialises and asks for contexts.
 */
package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
