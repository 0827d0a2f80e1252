/*
 * Maps "init", "login" and "pay" to their functions, and on dispose clears the context that
 * SMExtension holds statically.
 */
package com.elrobex.ane.smane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The extension's context: the functions the AIR side calls by name.
 */
public class SMContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map with new function objects on each call.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("init", new InitFunction());
		functions.put("login", new LoginFunction());
		functions.put("pay", new PayFunction());
		return functions;
	}

	@Override
	public void dispose() {
		SMExtension.context = null;
	}
}
