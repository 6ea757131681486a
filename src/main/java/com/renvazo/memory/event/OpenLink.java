/*
 * Event carrying no data; only its class tells handlers what happened.
 */
package com.renvazo.memory.event;

public final class OpenLink {

	public OpenLink() {

	}
}
