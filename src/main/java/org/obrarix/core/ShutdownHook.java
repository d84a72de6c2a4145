/*
 * A JVM shutdown thread that stops the given ObraRix instance with a reason string when the
 * virtual machine exits.
 */
package org.obrarix.core;

import org.obrarix.ObraRix;

public class ShutdownHook extends Thread {
    private ObraRix instance;
	
	public ShutdownHook(ObraRix instance) {
		this.instance = instance;
		Logger.getInstance().info("ShutdownHook", "Attached to ObraRix instance.");
	}
	
	@Override
	public void run() {
	    instance.stop("JVM is exiting unexpectedly");
	}
}
