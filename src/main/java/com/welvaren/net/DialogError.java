/*
 * A checked throwable type that carries only a message string.
 */
package com.welvaren.net;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
