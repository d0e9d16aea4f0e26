/*
 * Base for numbered, domain-tagged log messages. format builds a fixed-width prefix, and
 * getLocalizedMessage appends the bundle pattern stored under the number, filled in with the
 * arguments. Subclasses give the number, domain and bundle base name through the protected
 * constructor.
 */
package com.pelderio.websphere.logging;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class NumerotedMessage {
  private int number = 0;
  private String domain = "???";
  private String resourceBaseName = null;

  @SuppressWarnings("unused")
private NumerotedMessage() {
  }
  
  protected NumerotedMessage(int number, String domain, String resourceBaseName){
    this.number = number;
    this.domain = domain;
    this.resourceBaseName = resourceBaseName;
  }
  
  /**
   * Builds a 3-character domain field and a 7-character number field, each followed by a space.
   * For example, (404, "WAS") gives "WAS 404     " (four padding spaces and a separator).
   */
  public static StringBuffer format(int number, String domain, StringBuffer buffer){
    // Domain       : 3 characters
    int dl = domain.length();
    int dlmax = 3;
    if(dl < dlmax){
      buffer.append( domain );
      for(int i=0; i<dlmax-dl; i++){
        buffer.append(" ");
      }
    } else {
      buffer.append( domain.substring( 0, dlmax ) );
    }
    buffer.append(" ");
    // Number       : 7 characters
    String nStr = "";
    // A negative number, such as the -1 that LogService passes, leaves the number field all
    // blanks.
    if (number >= 0) {
      nStr = Integer.toString( number );
    }
    int nl = nStr.length();
    int nlmax = 7;
    if(nl < nlmax){
      buffer.append( nStr );
      for(int i=0; i<nlmax-nl; i++){
        buffer.append(" ");
      }
    } else {
      // A number longer than 7 digits keeps only its first 7.
      buffer.append( nStr.substring( 0, nlmax ) );
    }
    buffer.append(" ");
    return buffer;
  }
  
  public String getDomain() {
    return domain;
  }

  public String getLocalizedMessage(Locale locale, Object[] args){
    String pattern = "";
    StringBuffer buffer = new StringBuffer();
   buffer = format( number, domain, buffer );
    try {
      ResourceBundle res = ResourceBundle.getBundle( resourceBaseName, locale );
      // The bundle key is the decimal number, so 404 looks up "404".
      pattern = res.getString(Integer.toString(number));
      Format form = new MessageFormat( pattern );
      // The formatted text is appended to the same buffer, after the prefix.
      buffer = form.format( args, buffer, null );
      return buffer.toString();
    } catch (MissingResourceException e) {
      buffer.append( "Unknown message (missing resource Exception)" );
    } catch (Exception e) {
      // Other failures, such as a malformed pattern or a null base name, keep the prefix and show
      // the raw pattern, which may be "".
      buffer.append( "Unformatted message [pattern=" + pattern + "]" );
    }
    return buffer.toString();
  }
  
  public String getMessage(Object[] args){
    // Always uses the JVM default locale.
    return getLocalizedMessage( Locale.getDefault(), args );
  }

  public int getNumber() {
    return number;
  }
  
}
