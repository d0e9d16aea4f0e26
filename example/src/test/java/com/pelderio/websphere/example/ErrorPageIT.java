/*
 * Fetches three example pages from a server on localhost port 9080, checks each response status
 * and the key=value lines of its body, then reads the log file named by the log.file system
 * property to find the lines written for those errors. The helper get sends the request, asserts
 * the status first and then reads the body from the stream that matches that status. The log file
 * is read only after all three requests, so it can already hold the lines they produced.
 */
package com.pelderio.websphere.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Interroge l'exemple servi par Liberty sur localhost:9080 et relit le fichier de log configuré par
 * l'env-entry JNDI.
 */
public class ErrorPageIT {

	private static String get( String page, int expectedStatus ) throws IOException {
		HttpURLConnection connection = ( HttpURLConnection ) new URL( "http://localhost:9080/example/"
				+ page ).openConnection();
		// getResponseCode sends the request, and the page name is the assertion message so that a
		// failure names the page.
		assertEquals( page, expectedStatus, connection.getResponseCode() );
		// For statuses of 400 or more HttpURLConnection throws from getInputStream, so error
		// bodies must come from getErrorStream; after the assertion, the expected status equals
		// the real one.
		InputStream in = expectedStatus < 400 ? connection.getInputStream() : connection
				.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for ( int n; ( n = in.read( buffer ) ) > 0; ) {
			body.write( buffer, 0, n );
		}
		in.close();
		// The body is decoded as UTF-8, so accented text in pages compares as characters.
		return body.toString( "UTF-8" );
	}

	@Test
	public void errorPagesShowTheBeanAndLogThroughJndiConfiguration() throws Exception {
		String missing = get( "missing.jsp", 404 );
		assertTrue( missing, missing.contains( "errorCode=404\n" ) );
		assertTrue( missing, missing.contains( "targetServletName=/missing.jsp\n" ) );
		// An empty origin line means the 404 carries no wrapped cause.
		assertTrue( missing, missing.contains( "origin=\n" ) );

		String container = get( "servlet-error.jsp", 500 );
		assertTrue( container, container.contains( "errorCode=500\n" ) );
		assertTrue( container, container.contains( "origin=javax.servlet.ServletException\n" ) );
		assertTrue( container, container.contains( "originMessage=Enveloppe\n" ) );

		// This page answers 200 yet its body still reports errorCode=500, because the JSP error is
		// shown by the page rather than by the status.
		String jsp = get( "jsp-error.jsp", 200 );
		assertTrue( jsp, jsp.contains( "errorCode=500\n" ) );
		assertTrue( jsp, jsp.contains( "targetServletName=JSP Processor\n" ) );
		assertTrue( jsp, jsp.contains( "origin=\n" ) );

		// log.file must be set, since Paths.get throws a NullPointerException when given null.
		String log = new String( Files.readAllBytes( Paths.get( System.getProperty( "log.file" ) ) ),
				StandardCharsets.UTF_8 );
		// The 404 is logged at ERROR and the JSP failure at FATAL, matching the levels checked in
		// the unit tests.
		assertTrue( log, log.contains( "ERROR example - WAS 404     Source non disponible" ) );
		assertTrue( log, log.contains( "FATAL example - WAS 500     Erreur interne [Message=Erreur de la JSP]" ) );
	}
}
