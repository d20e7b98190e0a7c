package pdf.catalog;

import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.DateParseException;
import app.forms.runtime.core.system.DateTime;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.TimeSpan;
import app.forms.runtime.core.system.TimeZoneOffsets;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;

import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/** 
 * Represents a PDF Document date in the form D:YYYYMMDDHHmmSSOHH'mm', e.g.: D:20021009145955+02'00'
 * All parts after the year are optional; missing parts are taken as 0.
 * <p>The date part is read as {@code yyyyMMddHHmmss}; values above
 * 12 for MM, 31 for dd, 23 for HH and 59 for mm and ss are clamped to these limits.
 */
public class DefaultPdfDate implements PdfDate {
  private static final Logger LOGGER = Logger.getLogger(DefaultPdfDate.class.getName());

  static {
      LOGGER.setUseParentHandlers(false);
  }

  private PdfString pdfString;
  /**
   * Overwritten by formatDate whenever a date is set; parsing always reads from pdfString instead.
   */
  private DateTime date = new DateTime();
  private TimeSpan offset;
  private boolean hasOffset = false;

    /**
     * Creates a new {@code PdfDate} object and ties to the specified string object.
     *
   * @param value The value of the date.
   * @param destination The {@code PdfString} object this one ties to.
     */
  public DefaultPdfDate(DateTime value, PdfString destination) {
        if (destination == null) {
      throw new ArgumentNullException("destination");
        }

    pdfString = destination;
        // setDate formats using getOffset, which falls back to the default time zone offset until
        // an offset is set.
        setDate(value.produce());
    if (pdfString.getParent() != null)
      pdfString.getParent().getXref().setInUse(pdfString.getParent(), false);
    }
    
    /**
     * Creates a new {@code PdfDate} object on the base of the specified string object.
     *
   * @param destination The {@code PdfString} object with raw date string.
     */
  public DefaultPdfDate(PdfString destination) {
        if (destination == null) {
      throw new ArgumentNullException("pdfString");
        }

    pdfString = destination;
        // A null value gets the default date first so parseOffset and setOffset below have text to
        // parse.
        if (destination.getValue() == null) {
            setDate(DateTime.MinValue.produce());
        }

        // setOffset also rewrites the string through formatDate, so the stored text is normalised
        // on construction.
        setOffset(parseOffset().produce());
    if (pdfString.getParent() != null)
        pdfString.getParent().getXref().setInUse(pdfString.getParent(), false);
    }

    private DateTime parseDate() {
        String s = pdfString.getText();

        try {
            // A leading "D:" prefix is removed before the date parts are read.
            if (s.startsWith("D:")) {
                s = StringUtils2.substringFrom(s, 2);
            }

      // The year is required; every later part is read only when the text is long enough and
      // otherwise stays 0.
      int year = Integer.parseInt(StringUtils2.substringRange(s, 0, 4));
      int month = 0;
      int day = 0;
      int hour = 0;
      int minute = 0;
      int second = 0;

            if (s.length() >= 6) {
              month = Integer.parseInt(StringUtils2.substringRange(s, 4, 2));
                if (s.length() >= 8) {
                  day = Integer.parseInt(StringUtils2.substringRange(s, 6, 2));
                    if (s.length() >= 10) {
                      hour = Integer.parseInt(StringUtils2.substringRange(s, 8, 2));
                        if (s.length() >= 12) {
                          minute = Integer.parseInt(StringUtils2.substringRange(s, 10, 2));
                            if (s.length() >= 14) {
                              second = Integer.parseInt(StringUtils2.substringRange(s, 12, 2));
                            }
                        }
                    }
                }
            }

            return new DateTime(
        /* year */ year,
        /* month */ month <= 12 ? month : 12,
        /* day */ day <= 31 ? day : 31,
        /* hour */ hour <= 23 ? hour : 23,
        /* minute */ minute <= 59 ? minute : 59,
        /* second */ second <= 59 ? second : 59
      );

        } catch (Exception e) {
            // Only number format failures fall back to a culture-based parse; any other exception
            // is reported directly as invalid format.
            if (e instanceof NumberFormatException) {
                try {
                    return DateTime.parse(this.pdfString.getText());
                } catch (DateParseException e1) {
                    LOGGER.log(Level.INFO, "Exception occur", e1);
                    throw new PdfFormatException(StringUtils2.concat("Date has invalid format: \"", s, "\""));
                }
            } else {
                throw new PdfFormatException(StringUtils2.concat("Date has invalid format: \"", s, "\""));
            }
        }
    }

  private void formatDate(DateTime value) {
    // Produces e.g. D:20021009145955+02'00' for 9 Oct 2002 14:59:55 with a +2 hour offset.
    StringBuilder builder = new StringBuilder("D:")
        .append(StringUtils2.format("{0:D4}", value.getYear()))
        .append(StringUtils2.format("{0:D2}", value.getMonth()))
        .append(StringUtils2.format("{0:D2}", value.getDay()))
      .append(StringUtils2.format("{0:D2}", value.getHour()))
      .append(StringUtils2.format("{0:D2}", value.getMinute()))
      .append(StringUtils2.format("{0:D2}", value.getSecond()))
          .append(getOffset().getHours() >= 0 ? "+" : "-")
          .append(StringUtils2.format("{0:D2}'", Math.abs(getOffset().getHours())))
          .append(StringUtils2.format("{0:D2}'", Math.abs(getOffset().getMinutes())));

        value.copyTo(this.date);
    this.pdfString.setValue(builder.toString());
    }

    private TimeSpan parseOffset() {
      TimeSpan utcOffset = TimeZoneOffsets.getOffset(TimeZone.getDefault(), DateTime.now().produce());
        String s = this.pdfString.getText();

        try {
            // The first '-' is searched before '+'; any hyphen in the text is taken as the offset
            // sign.
            int index = s.indexOf("-");
            if (index < 0) {
                index = s.indexOf("+");
            }

            // Index 0 is not treated as an offset; hours are read from index+1 and minutes from
            // index+4, skipping the apostrophe.
            if (index > 0) {
                utcOffset = new TimeSpan(
          Integer.parseInt(s.substring(index + 1, (index + 1) + 2)),
          Integer.parseInt(s.substring(index + 4, (index + 4) + 2)),
                    0);
                if (s.charAt(index) == '-') {
                    utcOffset = utcOffset.negated();
                }
            } else {
                StringUtils2.indexOfOrdinal(s, "Z");
                utcOffset = new TimeSpan(0, 0, 0);
            }
        } catch (RuntimeException e) {
            LOGGER.log(Level.INFO, "Exception occur", e);
            throw new PdfFormatException("Time Zone value has incorrect format");
        }

    return utcOffset;
    }
    
    /** Sets the date.
     * @param value The date.
     */
  public void setDate(DateTime value) {
        formatDate(value.produce());
    }

    /** Gets the offset of the local date and time from coordinated universal time (UTC).
     * @return The offset.
     */
  @Override
  public TimeSpan getOffset() {
        // Until setOffset is called the offset follows the default time zone at the moment of the
        // call.
        if (!hasOffset) {
            return TimeZoneOffsets.getOffset(TimeZone.getDefault(), DateTime.now().produce());
        }
        else {
            return offset;
        }
    }
  
    /** 
     * Gets an internal PDF string object that stores raw date value.
     * @return The {@code PdfString} object.
     */
  @Override
  public PdfString getPdfString() {
        return pdfString;
  }

  @Override
  public void dispose() {
    // After dispose, every method that reads pdfString fails.
    this.date = null;
        pdfString = null;
    }

    /** 
     * Converts this object to the ISO formatted date.
     * @return The a {@code DateTime} object.
     */
  @Override
  public DateTime getValue() {
        return parseDate();
    }

    /** 
     * Sets an offset time span to this date.
     * @param value The offset.
     */
  @Override
  public void setOffset(TimeSpan value) {
        this.offset = value;
        this.hasOffset = true;
        // Reparses the current string and rewrites it so the new offset appears in the stored
        // text.
        formatDate(getValue());
    }
  
}
