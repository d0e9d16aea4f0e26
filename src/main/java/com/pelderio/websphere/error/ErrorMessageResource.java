/*
 * Supplies the French message patterns for ErrorMessage, keyed by the HTTP code written as a
 * string. Every pattern takes three MessageFormat arguments in this order: message {0}, servlet
 * {1} and URL {2}, which is the order ErrorReporterTag passes them to the logger.
 */
package com.pelderio.websphere.error;

import java.util.ListResourceBundle;

public class ErrorMessageResource extends ListResourceBundle {
	public Object[][] getContents() {
		return contents;
	}
	/**
	 * MessageFormat treats a single quote as an escape, so any apostrophe added to a pattern must
	 * be doubled.
	 */
	static final Object[][] contents = {
		{
			"400",
			"Requête syntaxiquement incorrecte "
			+ "[Message={0}][Servlet={1}][URL={2}]."
		},
		{
			"401",
			"Refus pour cause de non-authentification "
			+ "[Message={0}][Servlet={1}][URL={2}]."
		},
		{
			"402",
			"Erreur 402 " + "[Message={0}][Servlet={1}][URL={2}]."
		},
		{
			"403",
			"Requête comprise mais refusée par le serveur "
			+ "[Message={0}][Servlet={1}][URL={2}]."
		},
		{
			"404",
			"Source non disponible " + "[Message={0}][Servlet={1}][URL={2}]."
		},
		{
			"500",
			"Erreur interne " + "[Message={0}][Servlet={1}][URL={2}]."
		},
	};

}
