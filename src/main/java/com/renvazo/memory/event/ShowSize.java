/*
 * Event with no fields; receiving this class is the whole message.
 */
package com.renvazo.memory.event;

public final class ShowSize {

	public ShowSize() {

	}
}
