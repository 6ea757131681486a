/*
 * Static shorthand over the shared default EventBus: r registers, p posts and u unregisters, while
 * getInstance and i both return the bus.
 */
package com.syrafen.common;

import de.greenrobot.event.EventBus;

@SuppressWarnings("unused")
public class B {
	protected static final EventBus BUS = EventBus.getDefault();
	
	public static EventBus getInstance() {
		return BUS;
	}
	
	public static void r(Object o) {
		BUS.register(o);
	}

	public static void p(Object o) {
		BUS.post(o);
	}

	public static void u(Object o) {
		BUS.unregister(o);
	}
	
	public static EventBus i() {
		return BUS;
	}

	protected B() { }
}
