/*
 * Declares the two operations every handler for a Sized item type must supply: process writes an
 * item using a position counter, and accept judges an array of items against a reader and the
 * layer state.
 */
package lib.imaging.internal.core.formats.common.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Sized;

public abstract class StateHandlerBase<T extends Sized> {
    public abstract void process(T item, BinaryWriter writer, Counter positions);
    public abstract boolean accept(T[] items, BinaryReader reader, LayerState state);
}
