/*
 * Maps a record to a LinkHolder holding one pair value. accept wraps holder[0], reads the pair
 * with PairCodec and puts the wrapper back into holder[0]. process writes the node's link state
 * with PairCodec, so reading and writing share one layout.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.PairCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.LinkHolder;

public class SingleFieldAdapter extends StateHandler
{
    @Override
    public boolean accept(Frame2[] holder, BinaryReader reader, LayerState state)
    {
        LinkHolder link = new LinkHolder(holder[0]);
        link.applyLinkState(PairCodec.readPair(reader));
        // The wrapper replaces the original node in the shared slot.
        holder[0] = link;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter writer, Counter counter)
    {
        PairCodec.writePair(writer, Conversions.castNullable(node, LinkHolder.class).getLinkState());
    }
}
