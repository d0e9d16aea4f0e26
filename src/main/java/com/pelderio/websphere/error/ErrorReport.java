package com.pelderio.websphere.error;

/**
 * Ce JavaBean est le point d'échange d'information entre le gestionnaire
 * d'erreur et une JSP. Il reprend le contenu clef de l'ErrorReport fourni par
 * WebSphere via la request et en remonte le contenu comme propriétés du bean.
 * Une propriété spécifique "origin" est ajoutée pour tenir compte de l'erreur à
 * l'origine des exceptions emboitées.
 */

public class ErrorReport {

	/**
	 * Every property starts as "" and every setter skips null, so a JSP reading this bean never
	 * gets null from a getter.
	 */
	private String errorCode    = "";///< Code de l'erreur (lu du rapport)
	private String message        = "";///< Message d'erreur (lu du rapport)
	private String targetServletName = "";///< Nom de la servlet en erreur (lu du rapport)
	/**
	 * Filled by ErrorReporterTag only when an origin exception or a JSP exception was found,
	 * otherwise it stays "".
	 */
	private String stackTrace     = "";///< Sortie standard de l'erreur reconstruite via printStackTrace()
	private String origin       = "";///< Classe de l'exception à l'origine de l'erreur
	private String originMessage  = "";///< Message de l'exception à l'origine de l'erreur

	/**
	 * Retourne le code d'erreur (lu du rapport)
	 */
	public String getErrorCode() {
		// "0" when the request held no error, "500" for the JSP processor case, otherwise the
		// container's code as decimal text.
		return errorCode;
	}

	/**
	 * Retourne le message d'erreur de la servlet (lu du rapport)
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Retourne la classe de l'exception à l'origine de l'erreur
	 */
	public String getOrigin() {
		return origin;
	}

	/**
	 * Retourne le message de l'erreur à l'origine du message d'erreur de la
	 * servlet en charge
	 */
	public String getOriginMessage() {
		return originMessage;
	}

	/**
	 * Retourne le StackTrace reconstitué comme sortie standard du rapport
	 * d'erreur
	 */
	public String getStackTrace() {
		return stackTrace;
	}

	/**
	 * Retourne le nom de la servlet en charge (lu du rapport)
	 */
	public String getTargetServletName() {
		return targetServletName;
	}

	/**
	 * Remonte à souhait le code de l'erreur
	 * 
	 * @param newErrorCode
	 *            Le code d'erreur à envoyer
	 */
	public void setErrorCode( String newErrorCode ) {

		// A null argument keeps the current value rather than clearing it; the same holds for
		// every setter below.
		if ( newErrorCode != null ) {
			this.errorCode = newErrorCode;
		}
	}

	/**
	 * Remonte à souhait le message de l'erreur
	 * 
	 * @param newMessage
	 *            Le message d'erreur à envoyer
	 */
	public void setMessage( String newMessage ) {

		if ( newMessage != null ) {
			this.message = newMessage;
		}
	}

	/**
	 * Remonte à souhait la classe de l'exception à l'origine de l'erreur
	 * 
	 * @param newOrigin
	 *            La classe de l'exception à l'origine de l'erreur
	 */
	public void setOrigin( String newOrigin ) {

		if ( newOrigin != null ) {
			this.origin = newOrigin;
		}
	}

	/**
	 * Remonte à souhait le message de l'erreur à l'origine de l'erreur
	 * rapportée par la servlet en charge
	 * 
	 * @param newOriginMessage
	 *            Le message d'erreur à l'origine de l'erreur de la servlet
	 */
	public void setOriginMessage( String newOriginMessage ) {

		if ( newOriginMessage != null ) {
			this.originMessage = newOriginMessage;
		}
	}

	/**
	 * Remonte à souhait que le StackTrace pour le debugage
	 * 
	 * @param newStackTrace
	 *            Le stackTrace à envoyer
	 */
	public void setStackTrace( String newStackTrace ) {

		if ( newStackTrace != null ) {
			this.stackTrace = newStackTrace;
		}
	}

	/**
	 * Remonte à souhait le nom de la servlet en charge
	 * 
	 * @param newTargetServletName
	 *            Le nom de la servlet en charge
	 */
	public void setTargetServletName( String newTargetServletName ) {

		if ( newTargetServletName != null ) {
			this.targetServletName = newTargetServletName;
		}
	}
}
