/*
 * Reads and writes a record holding only a bounds rectangle, kept in a Lamp built around the frame
 * held in st[0]. accept puts the Lamp in st[0], and process writes getBounds back with the same
 * RectCodec layout.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Lamp;

public class ValueWrapHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] st, BinaryReader r, LayerState layerState)
    {
        Lamp frame = new Lamp(st[0]);
        frame.applyTo(RectCodec.readRect(r));
        st[0] = frame;
        return true;
    }

    @Override
    public void process(Frame2 state, BinaryWriter w, Counter c)
    {
        // The cast expects a Lamp, which matches what accept stores in st[0].
        RectCodec.writeRect(w, Conversions.castNullable(state, Lamp.class).getBounds());
    }
}
