package app.forms.imaging.djvu;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.ImageEffect;

/**
 * Every operation throws AbstractMethodError when called.
 */
public final class StubAdapter extends ImageEffect {
  protected void processRegion(int x, int y) {
    throw new AbstractMethodError();
  }

  protected void processStream(AbstractStream stream) {
    throw new AbstractMethodError();
  }
}
