/*
 * Serializes a Playback through a fixed sequence: presence flag, listener list, settings rectangle
 * through its registered codec, position, index, volume and speed. Read walks the same sequence
 * and rebuilds the object as an ItemHolder around the decoded listeners. Since the listener list
 * and the settings each consume their own variable-length bytes, any change to the order or to
 * either sub-codec's format breaks every later field.
 */
package app.core.engine.runtime.io.serial.adapters;

import app.forms.core.model.Item;
import app.forms.core.model.Playback;
import app.imaging.engine.image.raster.base.Instantiator.ItemHolder;
import app.forms.core.runtime.internal.common.storage.FileBackedList;
import app.forms.core.common.lang.base.types.Conversions;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.collections.IndexedList;

public class StyledRunAdapter implements Codec {
    @Override
    public final void write(Object value, BinaryWriter builtInFile) {
        builtInFile.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        // A non-Playback value fails here with a ClassCastException, after the true flag has
        // already been written.
        Playback typedValue = (Playback) value;
        // The listeners are written before the settings, so read must open the list first.
        FileBackedList.wrap(Item.class, typedValue.getListeners(), builtInFile);
        // Settings go through the codec registered for FloatRectangle, which writes its own presence
        // flag.
        Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).write(typedValue.getSettings(), builtInFile);
        // Position is written as an unsigned 32-bit field and comes back as a long.
        builtInFile.writeUInt32(typedValue.getPosition());
        builtInFile.writeInt32(typedValue.getIndex());
        builtInFile.writeFloat(typedValue.getVolume());
        builtInFile.writeFloat(typedValue.getSpeed());
    }

    @Override
    public final Object read(BinaryReader builtInFile) {
        if (!builtInFile.readBoolean())
            return null;

        // The list has to be consumed first to move the reader past its bytes before the settings
        // are decoded.
        IndexedList listeners = FileBackedList.open(Item.class, builtInFile);
        // requireValue checks the decoded object as a FloatRectangle before use.
        FloatRectangle settings = Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(builtInFile), FloatRectangle.class);
        long position = builtInFile.readUInt32();
        int index = builtInFile.readInt32();
        float volume = builtInFile.readFloat();
        float speed = builtInFile.readFloat();
        // The object is built with the listeners passed to its constructor, and the remaining
        // fields are applied through setters afterwards.
        Playback newObj = new ItemHolder(listeners);
        newObj.setPosition(position);
        newObj.setIndex(index);
        newObj.setVolume(volume);
        newObj.setSpeed(speed);
        // Settings are read second but set last. The setter order differs from the stream order
        // and does not affect the format.
        newObj.setSettings(settings);
        return newObj;
    }
}
