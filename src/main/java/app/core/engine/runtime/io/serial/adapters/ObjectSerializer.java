/*
 * Converts Tagged objects of four kinds (Wiring, Item, SessionHolder, SettingsHolder) to a binary
 * stream and back. write emits a presence flag, a type description string, and then that kind's
 * fields, handing nested values to codecs resolved from Registry or to ReferenceResolver. read
 * consumes the same sequence in the same order and picks its branch by comparing the decoded type
 * with each kind's type info. Item and both holder kinds end with their observer list, which is
 * read back through FileBackedList.open and passed to the constructor of the rebuilt object. Any
 * other type raises NotSupportedException in either direction.
 */
package app.core.engine.runtime.io.serial.adapters;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.imaging.engine.image.raster.base.Instantiator;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.runtime.internal.common.storage.FileBackedList;
import app.imaging.engine.image.raster.base.Instantiator.Marker;
import lib.imaging.internal.core.formats.common.serialization.ReferenceResolver;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.model.ObservableBase;
import app.forms.core.model.SessionHolder;
import app.forms.core.model.SettingsHolder;
import app.forms.core.model.Item;
import app.forms.core.model.Tagged;
import app.forms.core.model.Wiring;
import app.forms.core.collections.IndexedList;
import imaging.internal.core.formats.model.PageNode;
import imaging.internal.core.formats.model.GraphicsState;
import app.forms.imaging.drawing.FloatRectangle;

/**
 * Represents the serialization of the {@see @Tagged } instances.
 */
public class ObjectSerializer implements Codec {

    /**
     * Appends the observable's observers as Tagged elements through FileBackedList.wrap. The read
     * branches call FileBackedList.open at the same point, so this must stay the last step for
     * each kind that uses it.
     */
    private static void writeNested(ObservableBase observable, BinaryWriter writer) {
        FileBackedList.wrap(Tagged.class, observable.getObservers(), writer);
    }

    /**
     * Writes the serialized value to the specified {@see @BinaryWriter }.
     *
     * @param value  The value to serialize.
     * @param writer The writer that is used to write the values of the specified {@code @value}.
     */
    @Override
    public final void write(Object value, BinaryWriter writer) {
        /*
         * We have to save the type information firstly
         * to have an opportunity to create a new instance
         * during deserialization without type annotations.
         */
        writer.writeBoolean(value != null);
        // A null value is encoded as the single false flag, and read returns null after that flag
        // without consuming anything more.
        if (value == null)
            return;
        TypeWrapper valueType;
        // For Marker instances the base type is recorded instead of the runtime class, so read
        // compares that base type against the four kinds.
        if (Conversions.isInstanceOf(value, Marker.class))
            valueType = ReferenceUtil.classOf(value).getBaseType();
        else
            valueType = ReferenceUtil.classOf(value);
        // read passes this string to TypeWrapper.getType, and a branch is chosen only when the
        // result is exactly one of the four kinds' type infos.
        writer.writeString(valueType.describe());
        Tagged result = (Tagged) value;
        // The checks run in this order, and the first kind the value is an instance of decides
        // which fields follow the type string.
        if (Conversions.isInstanceOf(result, Wiring.class)) {
            Wiring wiring = (Wiring) result;
            Registry.resolveCodec(Conversions.getTypeInfo(PageNode.class)).write(wiring.getRegistry(), writer);
            Registry.resolveCodec(Conversions.getTypeInfo(GraphicsState.class)).write(wiring.getBinder(), writer);
            // The handler goes through ReferenceResolver with the media Marker type info rather
            // than a Registry codec, and read uses ReferenceResolver.read with that same type info
            // at the same position.
            ReferenceResolver.write(wiring.getHandler(), Conversions.getTypeInfo(app.forms.core.media.model.Marker.class), writer);
        }else if (Conversions.isInstanceOf(result, Item.class)) {
            Item item = (Item) result;
            // Item layout is an unsigned 32-bit timestamp, the title through the String codec, a
            // signed 32-bit count, the enabled flag, and then the observer list.
            writer.writeUInt32(item.getTimestamp());
            Registry.resolveCodec(Conversions.getTypeInfo(String.class)).write(item.getTitle(), writer);
            writer.writeInt32(item.getCount());
            writer.writeBoolean(item.isEnabled());
            // write each source element
            writeNested(item, writer);
        }else if (Conversions.isInstanceOf(result, SessionHolder.class)) {
            SessionHolder holder = (SessionHolder) result;
            // SessionHolder and SettingsHolder share one layout, a FloatRectangle then the
            // observers, so on read they are told apart only by the type string.
            Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).write(holder.getSettings(), writer);
            // write each source element
            writeNested(holder, writer);
        }else if (Conversions.isInstanceOf(result, SettingsHolder.class)) {
            SettingsHolder holder = (SettingsHolder) result;
            Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).write(holder.getSettings(), writer);
            // write each source element
            writeNested(holder, writer);
        }else
            throw new NotSupportedException(StringUtils2.format("The {0} does not supported serialize operation for objects with type {1}.",
                    ReferenceUtil.classOf(this).getFullName(),
                    valueType.getFullName()));
    }

    /**
     * Reads the type-specific value from the specified {@see @BinaryReader }.
     *
     * @param reader The reader that is used to read the property's value.
     */
    @Override
    public final Object read(BinaryReader reader) {
        // Must mirror write step for step: the flag, the type string, then the fields of the
        // matching branch.
        if (reader.readBoolean() == false) return null;
        String serializedValueType = reader.readString();
        TypeWrapper valueType = TypeWrapper.getType(serializedValueType);
        // The comparison uses ==, so a branch matches only when getType yields the very object
        // that getTypeInfo returns for that class.
        if (valueType == Conversions.getTypeInfo(Wiring.class)) {
            PageNode registry = (PageNode) Registry.resolveCodec(Conversions.getTypeInfo(PageNode.class)).read(reader);
            GraphicsState binder = (GraphicsState) Registry.resolveCodec(Conversions.getTypeInfo(GraphicsState.class)).read(reader);
            app.forms.core.media.model.Marker handler = (app.forms.core.media.model.Marker) ReferenceResolver.read(Conversions.getTypeInfo(app.forms.core.media.model.Marker.class), reader);
            // The Wiring is constructed only after all three fields are consumed, so the reader
            // has already advanced past them.
            Wiring wiring = new Wiring();
            wiring.setRegistry(registry);
            wiring.setBinder(binder);
            wiring.setHandler(handler);
            return wiring;
        }else if (valueType == Conversions.getTypeInfo(Item.class)) {
            long timestamp = reader.readUInt32();
            String title = (String) Registry.resolveCodec(Conversions.getTypeInfo(String.class)).read(reader);
            int count = reader.readInt32();
            boolean enabled = reader.readBoolean();
            // The observer list comes last, matching writeNested, and is passed to the
            // constructor. The result is an Instantiator.ReaderHolder with the scalar fields set
            // afterwards.
            IndexedList<Tagged> observers = FileBackedList.open(Tagged.class, reader);
            Instantiator.ReaderHolder item = new Instantiator.ReaderHolder(observers);
            item.setTimestamp(timestamp);
            item.setTitle(title);
            item.setCount(count);
            item.setEnabled(enabled);
            return item;
        }else if (valueType == Conversions.getTypeInfo(SessionHolder.class)) {
            // Unlike the Wiring branch, a settings value that is not a FloatRectangle is rejected here
            // instead of being cast.
            FloatRectangle settings = Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class);
            IndexedList<Tagged> observers = FileBackedList.open(Tagged.class, reader);
            Instantiator.HolderBase holder = new Instantiator.HolderBase(observers);
            holder.setSettings(settings);
            return holder;
        }else if (valueType == Conversions.getTypeInfo(SettingsHolder.class)) {
            // Same layout as the SessionHolder branch, but the result is an
            // Instantiator.BufferHolder built around the observer list.
            FloatRectangle settings = Conversions.requireValue(Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class)).read(reader), FloatRectangle.class);
            IndexedList<Tagged> observers = FileBackedList.open(Tagged.class, reader);
            Instantiator.BufferHolder holder = new Instantiator.BufferHolder(observers);
            holder.setSettings(settings);
            return holder;
        }else
            throw new NotSupportedException(StringUtils2.format("The {0} does not supported deserialize operation for objects with type {1}.",
                    ReferenceUtil.classOf(this).getFullName(),
                    valueType.getFullName()));
    }
}
