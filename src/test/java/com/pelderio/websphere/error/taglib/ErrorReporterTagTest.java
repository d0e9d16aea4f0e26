/*
 * Unit tests for ErrorReporterTag, driven by a mocked PageContext and request. setUp sends the
 * "test.error" log4j logger only to an in-memory writer with the pattern "%p %m%n", so each line
 * reads as level then message. containerReport makes the request return a mocked WebSphere
 * ServletErrorReport under the attribute "ErrorReport", while a JSP failure is offered under
 * "javax.servlet.jsp.jspException". runTag configures the tag, runs doStartTag and captures the
 * bean it stores in the page context. The tests cover a container error with an unwrapped origin,
 * a cause that is not unwrapped, a JSP exception and a request with no error.
 */
package com.pelderio.websphere.error.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.ibm.websphere.servlet.error.ServletErrorReport;
import com.pelderio.websphere.error.ErrorReport;

import java.io.StringWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class ErrorReporterTagTest {
	private static final String URL = "http://localhost/app/page";
	/**
	 * JUnit creates a new instance for each test, so the writer and the mocks start empty every
	 * time.
	 */
	private final StringWriter log = new StringWriter();
	private final PageContext pageContext = mock( PageContext.class );
	private final HttpServletRequest request = mock( HttpServletRequest.class );

	@Before
	public void setUp() {
		Logger logger = Logger.getLogger( "test.error" );
		// Removing earlier appenders stops output from doubling across tests, and turning off
		// additivity keeps lines away from parent loggers.
		logger.removeAllAppenders();
		logger.setAdditivity( false );
		logger.addAppender( new WriterAppender( new PatternLayout( "%p %m%n" ), log ) );
		when( pageContext.getRequest() ).thenReturn( request );
		// The tag reads the request URL, which ends up in the URL field of the logged header.
		when( request.getRequestURL() ).thenReturn( new StringBuffer( URL ) );
	}

	/**
	 * Pilote le tag comme le fait un conteneur et rend le bean publié sous refId.
	 */
	private ErrorReport runTag( String printstack ) throws JspException {
		ErrorReporterTag tag = new ErrorReporterTag();
		tag.setPageContext( pageContext );
		tag.setLogger( "test.error" );
		if ( printstack != null ) {
			tag.setPrintstack( printstack );
		}
		tag.setRefId( "report" );
		// The tag has no body to evaluate, so doStartTag must return SKIP_BODY.
		assertEquals( Tag.SKIP_BODY, tag.doStartTag() );
		ArgumentCaptor<Object> bean = ArgumentCaptor.forClass( Object.class );
		// verify fails unless setAttribute was called exactly once with the key "report", and the
		// captor then holds the published bean.
		verify( pageContext ).setAttribute( eq( "report" ), bean.capture() );
		return ( ErrorReport ) bean.getValue();
	}

	private void containerReport( int code, Throwable rootCause ) {
		ServletErrorReport report = mock( ServletErrorReport.class );
		when( report.getErrorCode() ).thenReturn( code );
		when( report.getMessage() ).thenReturn( "boom" );
		when( report.getTargetServletName() ).thenReturn( "Target" );
		when( report.getRootCause() ).thenReturn( rootCause );
		when( request.getAttribute( "ErrorReport" ) ).thenReturn( report );
	}

	@Test
	public void containerErrorWithOriginIsPublishedAndLoggedAtError() throws Exception {
		// A plain ServletException root cause is unwrapped, so origin and originMessage come from
		// the inner IllegalStateException.
		containerReport( 404, new ServletException( "wrap", new IllegalStateException( "cause" ) ) );
		// The container's report wins over a JSP exception.
		when( request.getAttribute( "javax.servlet.jsp.jspException" ) ).thenReturn(
				new JspException( "ignored" ) );

		ErrorReport bean = runTag( "true" );

		assertEquals( "404", bean.getErrorCode() );
		assertEquals( "boom", bean.getMessage() );
		assertEquals( "Target", bean.getTargetServletName() );
		assertEquals( "java.lang.IllegalStateException", bean.getOrigin() );
		assertEquals( "cause", bean.getOriginMessage() );
		assertTrue( bean.getStackTrace().startsWith( "java.lang.IllegalStateException: cause" ) );
		// The first line is the WAS 404 header at ERROR, the second gives the origin under APP,
		// and the third opens the stack banner, because printstack is "true".
		String[] lines = log.toString().split( "\n" );
		assertEquals( "ERROR WAS 404     Source non disponible [Message=boom][Servlet=Target][URL="
				+ URL + "].", lines[0] );
		assertEquals( "ERROR APP         Erreur origine [Type=java.lang.IllegalStateException]"
				+ " [Message=cause]", lines[1] );
		assertEquals( "ERROR APP         *************** Pile d'appel de l'erreur ***************",
				lines[2] );
		assertTrue( log.toString().contains( "Pile d'appel de l'erreur d'origine" ) );
		// A 404 is logged only at ERROR, so no FATAL line may appear.
		assertTrue( log.toString().indexOf( "FATAL" ) < 0 );
	}

	@Test
	public void containerErrorWithoutPlainServletExceptionHasNoOriginAndIsFatal() throws Exception {
		// A subclass of ServletException is not unwrapped, and only "true" prints the stacks.
		containerReport( 503, new ServletException( "wrap", new IllegalStateException() ) {
		} );

		ErrorReport bean = runTag( "TRUE" );

		assertEquals( "503", bean.getErrorCode() );
		assertEquals( "", bean.getOrigin() );
		assertEquals( "", bean.getStackTrace() );
		// The bean keeps 503, but the log header reads WAS 500 at FATAL, and the whole log is this
		// single line with no stack.
		assertEquals( "FATAL WAS 500     Erreur interne [Message=boom][Servlet=Target][URL=" + URL
				+ "].\n", log.toString() );
	}

	@Test
	public void jspExceptionIsReportedAsJspProcessor() throws Exception {
		when( request.getAttribute( "javax.servlet.jsp.jspException" ) ).thenReturn(
				new JspException( "jsp failed" ) );

		// Passing null leaves printstack unset, so the bean still gets the stack text while the
		// log holds only the FATAL header.
		ErrorReport bean = runTag( null );

		assertEquals( "500", bean.getErrorCode() );
		assertEquals( "jsp failed", bean.getMessage() );
		assertEquals( "JSP Processor", bean.getTargetServletName() );
		assertTrue( bean.getStackTrace().startsWith( "javax.servlet.jsp.JspException: jsp failed" ) );
		assertEquals( "FATAL WAS 500     Erreur interne [Message=jsp failed][Servlet=JSP Processor]"
				+ "[URL=" + URL + "].\n", log.toString() );
	}

	@Test
	public void noErrorGivesCodeZeroAndLogsNothing() throws Exception {
		// With neither attribute set, the mocked request returns null for both, giving code "0",
		// the message "aucune erreur" and no log output.
		ErrorReport bean = runTag( "true" );

		assertEquals( "0", bean.getErrorCode() );
		assertEquals( "aucune erreur", bean.getMessage() );
		assertEquals( "", log.toString() );
	}
}
