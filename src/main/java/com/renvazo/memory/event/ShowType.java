/*
 * Empty event object whose class alone carries its meaning to handlers.
 */
package com.renvazo.memory.event;

public final class ShowType {
	
	public ShowType()
	{
		
	}
}
