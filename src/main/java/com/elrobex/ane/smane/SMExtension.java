/*
 * Creates one SMContext on first request and returns it for every context name. It is kept in the
 * static field that the login callbacks dispatch their events through.
 */
package com.elrobex.ane.smane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class SMExtension implements FREExtension {
	public static SMContext context;

	@Override
	public void dispose() {
	
	}

	@Override
	public void initialize() {
	
	}

	
	@Override
	public FREContext createContext(String context_name) {
		if (SMExtension.context == null) { 
            SMExtension.context = new SMContext(); 
        }  
          
        return SMExtension.context;
	}
	
}
