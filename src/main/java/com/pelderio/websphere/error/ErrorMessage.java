/*
 * Defines the numbered error messages for HTTP codes 400 to 404 and 500, all in domain "WAS". Each
 * one's number is the key under which NumerotedMessage looks up its pattern in
 * ErrorMessageResource.
 */
package com.pelderio.websphere.error;

import com.pelderio.websphere.logging.NumerotedMessage;

public class ErrorMessage extends NumerotedMessage {
	private final static String resource = "com.pelderio.websphere.error.ErrorMessageResource";
	private final static String domain = "WAS";

	public final static ErrorMessage MSG400 = new ErrorMessage(400);
	public final static ErrorMessage MSG401 = new ErrorMessage(401);
	public final static ErrorMessage MSG402 = new ErrorMessage(402);
	public final static ErrorMessage MSG403 = new ErrorMessage(403);
	public final static ErrorMessage MSG404 = new ErrorMessage(404);
	public final static ErrorMessage MSG500 = new ErrorMessage(500);
	/**
	 * Package-private, so new codes can be added only inside this package, and each new code needs
	 * a matching key in ErrorMessageResource.
	 */
	ErrorMessage(int number) {
		super(number, domain, resource);
	}

}
