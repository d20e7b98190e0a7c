/*
 * Delegates the whole payload to HeaderCodec3: accept stores what it reads as the target of an
 * Anchor that replaces line[0]. process casts the spec to Anchor and writes that target back
 * through the same codec.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Anchor;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.HeaderCodec3;
import app.forms.core.common.lang.base.types.Conversions;

public class WrapperRewriter extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] line, BinaryReader reader, LayerState state) {
        Anchor anchor = new Anchor(line[0]);

        // The payload layout belongs entirely to HeaderCodec3, so its read and write must stay
        // symmetric.
        anchor.setTarget(HeaderCodec3.read(reader));

        line[0] = anchor;

        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        HeaderCodec3.write(Conversions.castNullable(spec, Anchor.class).getTarget(),
                writer);
    }
}
