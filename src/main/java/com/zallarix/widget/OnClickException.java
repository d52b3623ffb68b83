package com.zallarix.widget;

/**
 * Checked exception with an optional message; the fixed serialVersionUID keeps the serialized form
 * stable.
 */
public class OnClickException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new exception with null as its detail message.
	 */
	public OnClickException() {
		super();
	}

	/**
	 * Constructs a new exception with the specified detail message.
	 * 
	 * @param str the detail message
	 */
	public OnClickException(String str) {
		super(str);
	}
}
