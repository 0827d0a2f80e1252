/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre), which is not served: a function that
 * the host calls by name on a context.
 */
package com.adobe.fre;

public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
