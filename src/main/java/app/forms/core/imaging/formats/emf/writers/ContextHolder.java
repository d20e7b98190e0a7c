/*
 * Holds one stream, set at construction, for subclasses through a protected field.
 */
package app.forms.core.imaging.formats.emf.writers;

import app.forms.runtime.platform.io.AbstractStream;

public abstract class ContextHolder {
   protected final AbstractStream context;

   public ContextHolder(AbstractStream context) {
      this.context = context;
   }
}
