/*
 * Image effect base whose processData and encodeInto throw AbstractMethodError, so any subclass
 * whose instances get these calls must override them.
 */
package app.forms.imaging.djvu;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.ImageEffect;

public abstract class StubAdapter extends ImageEffect {
  protected void processData(int x, int y) {
    throw new AbstractMethodError();
  }

  protected void encodeInto(AbstractStream stream) {
    throw new AbstractMethodError();
  }
}
