/*
 * Wraps any Throwable as an unchecked exception carrying it as cause, built only through create.
 */
package com.syrafen.inspect;

public class SerializedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private SerializedException(Throwable cause) {
		super(cause);
	}

	public static SerializedException create(Throwable cause) {
		return new SerializedException(cause);
	}
}
