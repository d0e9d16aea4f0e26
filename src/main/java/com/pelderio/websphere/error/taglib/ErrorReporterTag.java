/*
 * JSP tag for error pages that builds an ErrorReport bean, logs the error and can expose the bean
 * to the page. doStartTag reads either the WebSphere ServletErrorReport or the JSP exception from
 * the request and fills the bean from it. It then calls logMessage, which uses getErrorMessage to
 * pick the numbered message and convertStackTrace to render stack traces. The logger, printstack
 * and refId attributes are read only inside doStartTag, so the container must set them before it
 * runs.
 */
package com.pelderio.websphere.error.taglib;

import com.ibm.websphere.servlet.error.ServletErrorReport;
import com.pelderio.websphere.error.ErrorMessage;
import com.pelderio.websphere.error.ErrorReport;
import com.pelderio.websphere.logging.LogService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class ErrorReporterTag extends TagSupport {
	private String logger = null;
	/**
	 * Only the exact string "true" turns on stack trace output in logMessage.
	 */
	private String printstack = "false"; // needed in case attribute is not
											// provided 
	private String refId = null;
	private Locale locale = Locale.getDefault();

	/**
	 * Pour convertir le stack Trace de l'exception en une chaine de caractere
	 * 
	 * @return Le stack Trace sous forme de chaine de caractere
	 */
	private String convertStackTrace( Throwable t ) {

		// Renders printStackTrace into a string; the flush makes sure buffered output reaches the
		// StringWriter before toString.
		StringWriter stringwriter = new StringWriter();
		PrintWriter printwriter = new PrintWriter( stringwriter );
		t.printStackTrace( printwriter );
		printwriter.flush();
		return stringwriter.toString();
	}

	public int doStartTag() throws JspException {

		HttpServletRequest request = ( HttpServletRequest ) super.pageContext
				.getRequest();
		// Kept only as the URL argument {2} of the logged message.
		String targetedURL = request.getRequestURL().toString();
		// A WebSphere report takes precedence: the JSP exception is used only when this attribute
		// is absent.
		ServletErrorReport report = ( ServletErrorReport ) request
				.getAttribute( ServletErrorReport.ATTRIBUTE_NAME );
		// Gestion du cas "JSP Processor"
		Throwable jspThrowable = ( Throwable ) request
				.getAttribute( PageContext.EXCEPTION );

		// Fields start as empty strings and the setters ignore null, so missing report values show
		// as "" in the page.
		ErrorReport xafreport = new ErrorReport();

		if ( report != null ) {
			xafreport.setErrorCode( Integer.toString( report.getErrorCode() ) );
			xafreport.setMessage( report.getMessage() );
			xafreport.setTargetServletName( report.getTargetServletName() );

			Throwable origine = null;
			Throwable t = report.getRootCause();
			String stackTrace = null;
			// The origin is taken only when the root cause's class is exactly
			// javax.servlet.ServletException, not a subclass. Otherwise origine stays null and no
			// origin or stack trace is recorded.
			if ( t != null
					&& t.getClass().getName().equals( "javax.servlet.ServletException" ) ) {
				ServletException e = ( ServletException ) t;
				origine = e.getRootCause();
			}
			if ( origine != null ) {
				xafreport.setOrigin( origine.getClass().getName() );
				xafreport.setOriginMessage( origine.getMessage() );
				stackTrace = convertStackTrace( origine );
				xafreport.setStackTrace( stackTrace );
			}
			// stackTrace is null here unless an origin was found.
			logMessage( report.getErrorCode(), report.getMessage(), report
					.getTargetServletName(), targetedURL, stackTrace, origine );
		} else
			if ( jspThrowable != null ) {
				// Gestion du cas "JSP Processor"
				String message = jspThrowable.getMessage();
				String stackTrace = convertStackTrace( jspThrowable );
				// JSP failures have no status code, so they are reported as 500 with a fixed
				// servlet name.
				xafreport.setErrorCode( "500" );
				xafreport.setMessage( message );
				xafreport.setTargetServletName( "JSP Processor" );
				xafreport.setStackTrace( stackTrace );
				logMessage( 500, message, "JSP Processor", targetedURL,
						stackTrace, null );
			} else {
				// No error found: the bean says code "0" and nothing is logged.
				xafreport.setErrorCode( "0" );
				xafreport.setMessage( "aucune erreur" );
			}

		// The bean reaches the page only when refId is given; it is stored in page scope.
		if ( refId != null ) {
			super.pageContext.setAttribute( refId, xafreport );
		}
		// The tag's body is never evaluated.
		return SKIP_BODY;
	}

	/**
	 * Any code other than 400 to 404 maps to MSG500. For example, 503 is logged with the "Erreur
	 * interne" pattern.
	 */
	private ErrorMessage getErrorMessage( int errorCode ) {
		ErrorMessage msg = null;
		switch ( errorCode ) {
		case 400:
			msg = ErrorMessage.MSG400;
			break;
		case 401:
			msg = ErrorMessage.MSG401;
			break;
		case 402:
			msg = ErrorMessage.MSG402;
			break;
		case 403:
			msg = ErrorMessage.MSG403;
			break;
		case 404:
			msg = ErrorMessage.MSG404;
			break;
		default:
			msg = ErrorMessage.MSG500;
		}
		return msg;
	}

	/**
	 * @return Returns the logger.
	 */
	public String getLogger() {
		return logger;
	}

	/**
	 * @return Returns the printstack.
	 */
	public String getPrintstack() {
		return printstack;
	}

	public String getRefId() {
		return refId;
	}

	private void logMessage( int errorCode, String message, String servlet,
			String targetedURL, String stackTrace,
			Throwable t ) {
		ErrorMessage error = getErrorMessage( errorCode );
		// A new LogService is built on every call; a null logger attribute selects the log4j root
		// logger.
		LogService log = new LogService( getLogger() );
		// 401 and 404 are logged at ERROR and every other code at FATAL. For example, 403 goes to
		// the else branch.
		if ( errorCode == 401 || errorCode == 404 ) {
			// The three values fill {0}, {1} and {2} of the pattern.
			log.error( error, message, servlet, targetedURL );
			if ( t != null ) {
				log.error( "Erreur origine [Type="
						+ t.getClass().getName()
						+ "] [Message=" + t.getMessage() + "]" );
			}
			if ( printstack.equals( "true" ) ) {
				log
						.error( "*************** Pile d'appel de l'erreur ***************" );
				log.error( stackTrace );
				log
						.error( "********************************************************" );
				if ( t != null ) {
					log
							.error( "*************** Pile d'appel de l'erreur d'origine *****" );
					// The origin's trace is rendered again here; in the JSP case t is null, so
					// only stackTrace is printed.
					log.error( convertStackTrace( t ) );
					log
							.error( "********************************************************" );
				}
			}
		} else {
			log.fatal( error, message, servlet, targetedURL );
			if ( t != null ) {
				log.fatal( "Erreur origine [Type="
						+ t.getClass().getName()
						+ "] [Message=" + t.getMessage() + "]" );
			}
			if ( printstack.equals( "true" ) ) {
				log
						.fatal( "*************** Pile d'appel de l'erreur ***************" );
				log.fatal( stackTrace );
				log
						.fatal( "********************************************************" );
				if ( t != null ) {
					log
							.fatal( "*************** Pile d'appel de l'erreur d'origine *****" );
					log.fatal( convertStackTrace( t ) );
					log
							.fatal( "********************************************************" );
				}
			}
		}
	}

	/**
	 * @param newLogger
	 *            The logger to set.
	 */
	public void setLogger( String newLogger ) {
		logger = newLogger;
	}

	/**
	 * @param printstack
	 *            The printstack to set.
	 */
	public void setPrintstack( String printstack ) {
		this.printstack = printstack;
	}

	public void setRefId( String refId ) {
		this.refId = refId;
	}
}
