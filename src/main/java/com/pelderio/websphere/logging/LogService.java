package com.pelderio.websphere.logging;

import java.util.Locale;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.OptionConverter;

/**
 * Wraps a log4j Logger. Every line starts with the fixed-width domain and number header from
 * NumerotedMessage.format, and nothing is formatted when the level is disabled.
 */
public class LogService {
	private Locale locale = Locale.getDefault();

	private static final String LOG4J_CONF_FILE_NAME = "java:comp/env/log4j_configuration_file";
	private static final String DEFAULT_CONFIGURATION_KEY = "log4j.configuration";

	static {
		// Runs once when the class loads. If the log4j.configuration system property is set, this
		// block does nothing; otherwise the file named by the JNDI environment entry is passed to
		// PropertyConfigurator.
		String external = OptionConverter.getSystemProperty(
				DEFAULT_CONFIGURATION_KEY, null);
		if (external == null) {
			Context initialContext = null;
			String file = null;
			// A missing JNDI entry or naming context is swallowed, leaving log4j untouched by this
			// block, so loading the class never fails here.
			try {
				initialContext = new InitialContext();
				file = (String) initialContext
						.lookup(LOG4J_CONF_FILE_NAME);
				if (file != null) {
					PropertyConfigurator.configure(file);
				}
			}
			catch (NamingException e) {
			}
			finally {
				// The context is closed even when the lookup failed; errors while closing are
				// swallowed as well.
				try {
					if (initialContext != null) {
						initialContext.close();
					}
				}
				catch (NamingException e1) {
				}
			}
		}
	}

	private Logger logger;

	/**
	 * A null name selects the root logger instead of a named one.
	 */
	public LogService(String logger) {
		if (logger == null) {
			this.logger = Logger.getRootLogger();
		}
		else {
			this.logger = Logger.getLogger(logger);
		}
	}

	/**
	 * Log a message object with the DEBUG level.
	 */
	public void debug(NumerotedMessage message) {
		// An empty array, not null, so any {n} in the pattern is printed as is rather than
		// replaced.
		Object args[] = new Object[0];

		debug(message, args);
	}

	/**
	 * Log a message object with the DEBUG level.
	 */
	public void debug(NumerotedMessage message, Object args[]) {
		// Checked before building the message so a disabled level costs no bundle lookup or
		// formatting; every level below follows this pattern.
		if (!logger.isEnabledFor(Level.DEBUG)) {
			return;
		}
		logger.log(Level.DEBUG, message.getLocalizedMessage(locale, args));
	}

	/**
	 * Log a message object with the DEBUG level.
	 */
	public void debug(NumerotedMessage message, Object arg0) {
		// The fixed-arity overloads only pack up to four arguments into the array form; a pattern
		// needing more must use the array overload.
		Object args[] = new Object[1];
		args[0] = arg0;
		debug(message, args);
	}

	/**
	 * Log a message object with the DEBUG level.
	 */
	public void debug(NumerotedMessage message, Object arg0, Object arg1) {
		Object args[] = new Object[2];
		args[0] = arg0;
		args[1] = arg1;
		debug(message, args);
	}

	/**
	 * Log a message object with the DEBUG level.
	 */
	public void debug(NumerotedMessage message,
			Object arg0,
			Object arg1,
			Object arg2) {
		Object args[] = new Object[3];
		args[0] = arg0;
		args[1] = arg1;
		args[2] = arg2;
		debug(message, args);
	}

	/**
	 * Log a message object with the DEBUG level.
	 */
	public void debug(NumerotedMessage message,
			Object arg0,
			Object arg1,
			Object arg2,
			Object arg3) {
		Object args[] = new Object[4];
		args[0] = arg0;
		args[1] = arg1;
		args[2] = arg2;
		args[3] = arg3;
		debug(message, args);
	}

	/**
	 * Log a message string with the DEBUG level.
	 */
	public void debug(String message) {
		if (!logger.isEnabledFor(Level.DEBUG)) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		// -1 leaves the number column blank: "APP", a space, seven spaces and a space, so the text
		// starts after "APP" and nine spaces.
		int number = -1;
		buffer = NumerotedMessage.format(number, "APP", buffer);
		// Appended as is; no MessageFormat is applied, so braces and quotes in plain strings are
		// kept.
		buffer.append(message);
		logger.log(Level.DEBUG, buffer.toString());
	}

	/**
	 * Log a message string with the DEBUG level.
	 */
	public void debug(String message, String domain) {
		if (!logger.isEnabledFor(Level.DEBUG)) {
			return;
		}
		// Same as debug(String) but with the caller's domain, padded or cut to three characters by
		// format.
		StringBuffer buffer = new StringBuffer();
		int number = -1;
		buffer = NumerotedMessage.format(number, domain, buffer);
		buffer.append(message);
		logger.log(Level.DEBUG, buffer.toString());
	}

	/**
	 * Log a message object with the ERROR level.
	 */
	public void error(NumerotedMessage message) {
		Object args[] = new Object[0];
		error(message, args);
	}

	/**
	 * Log a message object with the ERROR level.
	 */
	public void error(NumerotedMessage message, Object args[]) {
		if (!logger.isEnabledFor(Level.ERROR)) {
			return;
		}
		logger.log(Level.ERROR, message.getLocalizedMessage(locale, args));
	}

	/**
	 * Log a message object with the ERROR level.
	 */
	public void error(NumerotedMessage message, Object arg0) {
		Object args[] = new Object[1];
		args[0] = arg0;
		error(message, args);
	}

	/**
	 * Log a message object with the ERROR level.
	 */
	public void error(NumerotedMessage message, Object arg0, Object arg1) {
		Object args[] = new Object[2];
		args[0] = arg0;
		args[1] = arg1;
		error(message, args);
	}

	/**
	 * Log a message object with the ERROR level.
	 */
	public void error(NumerotedMessage message,
			Object arg0,
			Object arg1,
			Object arg2) {
		Object args[] = new Object[3];
		args[0] = arg0;
		args[1] = arg1;
		args[2] = arg2;
		error(message, args);
	}

	/**
	 * Log a message object with the ERROR level.
	 */
	public void error(NumerotedMessage message,
			Object arg0,
			Object arg1,
			Object arg2,
			Object arg3) {
		Object args[] = new Object[4];
		args[0] = arg0;
		args[1] = arg1;
		args[2] = arg2;
		args[3] = arg3;
		error(message, args);
	}

	/**
	 * Log a message string with the ERROR level.
	 */
	public void error(String message) {
		if (!logger.isEnabledFor(Level.ERROR)) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		int number = -1;
		buffer = NumerotedMessage.format(number, "APP", buffer);
		buffer.append(message);
		logger.log(Level.ERROR, buffer.toString());
	}

	/**
	 * Log a message string with the ERROR level.
	 */
	public void error(String message, String domain) {
		if (!logger.isEnabledFor(Level.ERROR)) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		int number = -1;
		buffer = NumerotedMessage.format(number, domain, buffer);
		buffer.append(message);
		logger.log(Level.ERROR, buffer.toString());
	}

	/**
	 * Log a message object with the FATAL level.
	 */
	public void fatal(NumerotedMessage message) {
		Object args[] = new Object[0];
		fatal(message, args);
	}

	/**
	 * Log a message object with the FATAL level.
	 */
	public void fatal(NumerotedMessage message, Object args[]) {
		if (!logger.isEnabledFor(Level.FATAL)) {
			return;
		}
		logger.log(Level.FATAL, message.getLocalizedMessage(locale, args));
	}

	/**
	 * Log a message object with the FATAL level.
	 */
	public void fatal(NumerotedMessage message, Object arg0) {
		Object args[] = new Object[1];
		args[0] = arg0;
		fatal(message, args);
	}

	/**
	 * Log a message object with the FATAL level.
	 */
	public void fatal(NumerotedMessage message, Object arg0, Object arg1) {
		Object args[] = new Object[2];
		args[0] = arg0;
		args[1] = arg1;
		fatal(message, args);
	}

	/**
	 * Log a message object with the FATAL level.
	 */
	public void fatal(NumerotedMessage message,
			Object arg0,
			Object arg1,
			Object arg2) {
		Object args[] = new Object[3];
		args[0] = arg0;
		args[1] = arg1;
		args[2] = arg2;
		fatal(message, args);
	}

	/**
	 * Log a message object with the FATAL level.
	 */
	public void fatal(NumerotedMessage message,
			Object arg0,
			Object arg1,
			Object arg2,
			Object arg3) {
		Object args[] = new Object[4];
		args[0] = arg0;
		args[1] = arg1;
		args[2] = arg2;
		args[3] = arg3;
		fatal(message, args);
	}

	/**
	 * Log a message string with the FATAL level.
	 */
	public void fatal(String message) {
		if (!logger.isEnabledFor(Level.FATAL)) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		int number = -1;
		buffer = NumerotedMessage.format(number, "APP", buffer);
		buffer.append(message);
		logger.log(Level.FATAL, buffer.toString());
	}

	/**
	 * Log a message string with the FATAL level.
	 */
	public void fatal(String message, String domain) {
		if (!logger.isEnabledFor(Level.FATAL)) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		int number = -1;
		buffer = NumerotedMessage.format(number, domain, buffer);
		buffer.append(message);
		logger.log(Level.FATAL, buffer.toString());
	}

	public Locale getLocale() {
		return locale;
	}

	/**
	 * Log a message object with the INFO level.
	 */
	public void info(NumerotedMessage message) {
		Object args[] = new Object[0];
		info(message, args);
	}

	/**
	 * Log a message object with the INFO level.
	 */
	public void info(NumerotedMessage message, Object args[]) {
		if (!logger.isEnabledFor(Level.INFO)) {
			return;
		}
		logger.log(Level.INFO, message.getLocalizedMessage(locale, args));
	}

	/**
	 * Log a message object with the INFO level.
	 */
	public void info(NumerotedMessage message, Object arg0) {
		Object args[] = new Object[1];
		args[0] = arg0;
		info(message, args);
	}

	/**
	 * Log a message object with the INFO level.
	 */
	public void info(NumerotedMessage message, Object arg0, Object arg1) {
		Object args[] = new Object[2];
		args[0] = arg0;
		args[1] = arg1;
		info(message, args);
	}

	/**
	 * Log a message object with the INFO level.
	 */
	public void info(NumerotedMessage message,
			Object arg0,
			Object arg1,
			Object arg2) {
		Object args[] = new Object[3];
		args[0] = arg0;
		args[1] = arg1;
		args[2] = arg2;
		info(message, args);
	}

	/**
	 * Log a message object with the INFO level.
	 */
	public void info(NumerotedMessage message,
			Object arg0,
			Object arg1,
			Object arg2,
			Object arg3) {
		Object args[] = new Object[4];
		args[0] = arg0;
		args[1] = arg1;
		args[2] = arg2;
		args[3] = arg3;
		info(message, args);
	}

	/**
	 * Log a message string with the INFO level.
	 */
	public void info(String message) {
		if (!logger.isEnabledFor(Level.INFO)) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		int number = -1;
		buffer = NumerotedMessage.format(number, "APP", buffer);
		buffer.append(message);
		logger.log(Level.INFO, buffer.toString());
	}

	/**
	 * Log a message string with the INFO level.
	 */
	public void info(String message, String domain) {
		if (!logger.isEnabledFor(Level.INFO)) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		int number = -1;
		buffer = NumerotedMessage.format(number, domain, buffer);
		buffer.append(message);
		logger.log(Level.INFO, buffer.toString());
	}

	public void setLocale(Locale newLocale) {
		locale = newLocale;
	}

	/**
	 * Log a message object with the WARN level.
	 */
	public void warn(NumerotedMessage message) {
		Object args[] = new Object[0];
		warn(message, args);
	}

	/**
	 * Log a message object with the WARN level.
	 */
	public void warn(NumerotedMessage message, Object args[]) {
		if (!logger.isEnabledFor(Level.WARN)) {
			return;
		}
		logger.log(Level.WARN, message.getLocalizedMessage(locale, args));
	}

	/**
	 * Log a message object with the WARN level.
	 */
	public void warn(NumerotedMessage message, Object arg0) {
		Object args[] = new Object[1];
		args[0] = arg0;
		warn(message, args);
	}

	/**
	 * Log a message object with the WARN level.
	 */
	public void warn(NumerotedMessage message, Object arg0, Object arg1) {
		Object args[] = new Object[2];
		args[0] = arg0;
		args[1] = arg1;
		warn(message, args);
	}

	/**
	 * Log a message object with the WARN level.
	 */
	public void warn(NumerotedMessage message,
			Object arg0,
			Object arg1,
			Object arg2) {
		Object args[] = new Object[3];
		args[0] = arg0;
		args[1] = arg1;
		args[2] = arg2;
		warn(message, args);
	}

	/**
	 * Log a message object with the WARN level.
	 */
	public void warn(NumerotedMessage message,
			Object arg0,
			Object arg1,
			Object arg2,
			Object arg3) {
		Object args[] = new Object[4];
		args[0] = arg0;
		args[1] = arg1;
		args[2] = arg2;
		args[3] = arg3;
		warn(message, args);
	}

	/**
	 * Log a message string with the WARN level.
	 */
	public void warn(String message) {
		if (!logger.isEnabledFor(Level.WARN)) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		int number = -1;
		buffer = NumerotedMessage.format(number, "APP", buffer);
		buffer.append(message);
		logger.log(Level.WARN, buffer.toString());
	}

	/**
	 * Log a message string with the WARN level.
	 */
	public void warn(String message, String domain) {
		if (!logger.isEnabledFor(Level.WARN)) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		int number = -1;
		buffer = NumerotedMessage.format(number, domain, buffer);
		buffer.append(message);
		logger.log(Level.WARN, buffer.toString());
	}
}
