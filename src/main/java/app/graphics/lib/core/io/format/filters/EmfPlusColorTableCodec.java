/*
 * Serves as a no-payload handler for its record field. Accept substitutes a ShortFlagField
 * wrapping the current spec and returns true without touching the reader, and process leaves the
 * writer untouched, so reading and writing stay symmetric.
 */
package app.graphics.lib.core.io.format.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.ShortFlagField;

/**
 * Wraps the spec without reading or writing any data.
 */
public class EmfPlusColorTableCodec extends BaseRecordHandler {
  /** {@inheritDoc} */
  @Override
  public boolean accept(BaseSpec[] spec, BinaryReader reader, LayerState layerState) {
    spec[0] = new ShortFlagField(spec[0]);
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
  }
}
