/*
 * Final PdfArgumentException subtype that only passes its message to the parent constructor.
 */
package app.forms.core.errors;

import app.core.lib.engine.exceptions.PdfArgumentException;

public final class LabelB extends PdfArgumentException {
  public LabelB(String message) {
    super(message);
  }
}
