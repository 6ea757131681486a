/*
 * Data-free event; handlers react to its class alone, nothing else.
 */
package com.renvazo.memory.event;

public final class ShowMain {

	public ShowMain() {

	}
}
