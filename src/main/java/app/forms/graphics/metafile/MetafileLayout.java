/*
 * Records drawing calls into a RecordBuilder made from the rectangle and both inputs.
 * createMetafile reorders the recorded nodes before building the EmfMetafile from them.
 */
package app.forms.graphics.metafile;

import app.engine.core.pdf.io.FileIO;
import java.awt.Rectangle;

public final class MetafileLayout extends RecordingGraphics {

  MetafileLayout(Rectangle rect, FileIO emfInput, FileIO wmfInput, RecordMarker eh) {
    super(new RecordBuilder(rect, emfInput, wmfInput), eh);
  }

  public final EmfMetafile createMetafile() {
    RecordBuilder recorder = (RecordBuilder)output;
    recorder.reorderNodes();
    return recorder.build();
  }
}
