/*
 * Exception type that forwards a single string argument to the constructor of
 * ApplicationException.
 */
package app.forms.imaging.core.internal.exceptions;

import app.imaging.engine.image.internal.runtime.exceptions.ApplicationException;

public class StringValue extends ApplicationException {
  public StringValue(java.lang.String name) {
    super(name);
  }
}
