/*
 * Unit tests for LogService bound to the log4j logger "test.log". setUp sends that logger at DEBUG
 * into an in-memory writer, so each output line reads as level then message. The tests check the
 * numbered message ErrorMessage.MSG404 formatted with zero to four arguments or an array,
 * filtering by level, the fallbacks for a missing resource and an unreadable pattern, and plain
 * text lines with their domain column.
 */
package com.pelderio.websphere.logging;

import static org.junit.Assert.assertEquals;

import com.pelderio.websphere.error.ErrorMessage;
import com.pelderio.websphere.error.ErrorMessageResource;

import java.io.StringWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.Test;

public class LogServiceTest {
	private final StringWriter log = new StringWriter();
	/**
	 * The service is built before setUp runs, but log4j returns the same logger for the same name,
	 * so the configuration made in setUp still applies to it.
	 */
	private final LogService service = new LogService( "test.log" );

	@Before
	public void setUp() {
		Logger logger = Logger.getLogger( "test.log" );
		logger.removeAllAppenders();
		logger.setAdditivity( false );
		logger.setLevel( Level.DEBUG );
		logger.addAppender( new WriterAppender( new PatternLayout( "%p %m%n" ), log ) );
	}

	@Test
	public void numberedMessagesAtEveryLevel() {
		service.debug( ErrorMessage.MSG404 );
		service.info( ErrorMessage.MSG404, "a" );
		service.warn( ErrorMessage.MSG404, "a", "b" );
		service.error( ErrorMessage.MSG404, "a", "b", "c" );
		service.fatal( ErrorMessage.MSG404, "a", "b", "c", "d" );
		service.fatal( ErrorMessage.MSG404, new Object[] { "x", "y", "z" } );

		String text = "WAS 404     Source non disponible ";
		// Placeholders that get no argument stay literal, such as {1} and {2}, and the fourth
		// argument "d" is dropped because the pattern has only three. The header pads the number
		// 404 to seven columns after the domain.
		assertEquals( "DEBUG " + text + "[Message={0}][Servlet={1}][URL={2}].\n"
				+ "INFO " + text + "[Message=a][Servlet={1}][URL={2}].\n"
				+ "WARN " + text + "[Message=a][Servlet=b][URL={2}].\n"
				+ "ERROR " + text + "[Message=a][Servlet=b][URL=c].\n"
				+ "FATAL " + text + "[Message=a][Servlet=b][URL=c].\n"
				+ "FATAL " + text + "[Message=x][Servlet=y][URL=z].\n", log.toString() );
	}

	@Test
	public void disabledLevelWritesNothing() {
		// Raising the level after setUp makes debug and info produce nothing, while warn still
		// writes.
		Logger.getLogger( "test.log" ).setLevel( Level.WARN );
		service.debug( ErrorMessage.MSG404 );
		service.info( "rien" );
		service.warn( "écrit" );

		// A plain text line gets the domain "APP" and a blank number column.
		assertEquals( "WARN APP         écrit\n", log.toString() );
	}

	@Test
	public void missingResourceAndBadPatternFallBack() {
		// A number of eight digits keeps its first seven in the header.
		service.error( new NumerotedMessage( 12345678, "TEST", ErrorMessageResource.class.getName() ) {
		} );
		// "{x}" is not a valid MessageFormat argument index, so formatting fails and the raw
		// pattern is logged instead.
		service.error( new NumerotedMessage( 1, "TST", "com.pelderio.websphere.logging.BadPattern" ) {
		}, "a" );

		assertEquals( "ERROR TES 1234567 Unknown message (missing resource Exception)\n"
				+ "ERROR TST 1       Unformatted message [pattern=Motif {x} illisible]\n", log.toString() );
	}

	@Test
	public void plainLinesHaveABlankNumberColumn() {
		service.info( "texte {0}" );
		// "LONGDOMAIN" is cut to "LON", "X" is padded to the column width, and "{0}" stays literal
		// when no arguments are given.
		service.error( "texte", "LONGDOMAIN" );
		service.debug( "texte", "X" );

		assertEquals( "INFO APP         texte {0}\n"
				+ "ERROR LON         texte\n"
				+ "DEBUG X           texte\n", log.toString() );
	}
}
