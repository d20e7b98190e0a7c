/*
 * Parses a gradient-fill record: a rectangle, then three counts, then two runs of entries sized by
 * the first two counts, then a tail chosen by the third count. Bad counts fail with FieldException
 * before any entry is read. The parsed Panel replaces node[0].
 */
package app.forms.document.io.binary.records;

import java.util.ArrayList;
import java.util.List;

import app.forms.imaging.core.BitFlags;
import app.forms.core.exceptions.FieldException;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.engine.core.io.binary.codec.FooterCodec;
import app.forms.engine.core.io.binary.codec.PaddingCodec;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.records.EmptyMarker;
import app.forms.imaging.records.EmptyRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Marker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Panel;

public class GradientFillCodec extends StateHandler {
    @Override
    public boolean accept(Frame2[] node, BinaryReader reader, LayerState ph) {
        Panel n = new Panel(node[0]);
        n.applyTo(RectCodec.readRect(reader));
        n.setDepth(reader.readInt32());
        n.setWidth(reader.readInt32());
        n.setHeight(reader.readInt32());
        // Depth and width are loop bounds below, so negative values are rejected here. Height is
        // checked later by the mode switch.
        if (n.getDepth() < 0 || n.getWidth() < 0) {
            throw new FieldException("Invalid gradient fill element count");
        }
        List<EmptyRecord> curve = new ArrayList<EmptyRecord>();
        // The getDepth() span entries come first in the stream, then the getWidth() footer
        // entries, and they must be read in that order.
        for (int i = 0; i < n.getDepth(); i++) {
            curve.add(PaddingCodec.readSpan(reader));
        }
        List<EmptyMarker> colors = new ArrayList<EmptyMarker>();
        for (int i = 0; i < n.getWidth(); i++) {
            colors.add(FooterCodec.readFooter(reader));
        }
        Marker marker;
        // Height selects the mode. Modes 0 and 1 are followed by 4 bytes per width entry, which
        // are read and discarded, so width 3 skips 12 bytes. Mode 2 has no trailing bytes, and any
        // other value raises FieldException naming the mode through BitFlags.nameOf.
        switch (n.getHeight()) {
            case 0:
            case 1:
                reader.readBytes(n.getWidth() << 2);
                marker = new Marker();
                break;
            case 2:
                marker = new Marker();
                break;
            default:
                throw new FieldException(StringUtils2.concat("Unknown gradient fill mode: ",
                        BitFlags.nameOf(Panel.class, n.getHeight())));
        }
        node[0] = n;
        return true;
    }
}
