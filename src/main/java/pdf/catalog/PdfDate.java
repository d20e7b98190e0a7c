package pdf.catalog;

import app.forms.runtime.core.system.DateTime;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.core.system.TimeSpan;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;

/**
 * Represents a PDF Document date.
 */
public interface PdfDate extends Disposable2 {
    /**
     * Get an offset time span from UTC time.
     *
   * @return Offset.
     */
  TimeSpan getOffset();

    /**
     * Gets an internal PDF string object that stores raw date value.
     */
  PdfString getPdfString();

    /**
     * Converts this object to the ISO formatted date.
     */
  DateTime getValue();

    /**
     * Sets an offset.
     * @param value An offset time span that should be applied.
     */
  void setOffset(TimeSpan value);
}
