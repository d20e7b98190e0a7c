package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.internal.psd.model.LinkArray;
import app.forms.internal.psd.model.Counters;
import app.forms.internal.psd.model.LayerSection;
import app.forms.internal.psd.model.Property;
import app.forms.internal.psd.model.Shader2;
import app.forms.internal.psd.model.TextInfo;
import app.forms.internal.psd.model.Slot;
import app.forms.internal.psd.model.TrackedElement;
import app.forms.internal.psd.model.Transform;
import app.forms.internal.psd.model.TypedElement;
import app.forms.core.exceptions.FieldException;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.io.format.codecs.ArrayCodec2;
import app.forms.core.io.format.codecs.BrushRecordCodec;
import app.forms.core.io.format.codecs.ImageRecordCodec;
import app.imaging.lib.core.format.internal.codecs.LayerSectionCodec;
import app.forms.core.io.format.codecs.RecordCodec2;
import app.forms.core.io.format.codecs.SegmentCodec;
import app.forms.core.io.format.codecs.ShapeCodec;
import app.imaging.lib.core.format.internal.codecs.TransformCodec;
import app.imaging.lib.core.format.internal.codecs.TypedElementCodec;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Handle;

/**
 * Record handler for typed object data.
 * Delegates to the codec that matches the handle's type code.
 */
public class TypedObjectHandler extends BaseRecordHandler {

    /**
     * Processes typed object data by reading type information and delegating to appropriate codec handlers.
     * 
     * @param specs array of specifications to be processed
     * @param reader binary reader for accessing the source data stream
     * @param state current layer processing state
     * @return true to proceed with inner processing, false to terminate
     */
    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        // Extract the handle specification containing typed object information
        Handle handle = new Handle(specs[0]);

        // Initialize variables for object data and size information
        boolean isFlagSet = handle.isFlagSet(15);
        TrackedElement container = null;
        int objectSize = 0;
        int objectData = 0;

        if (isFlagSet) {
            // Read the slot, size and key information of the flagged object
            handle.setSlot(handle.getKeyLength());
            // The slot offset includes a 4-byte field that is not part of the object body, so the
            // usable size is four less, e.g. a slot of 24 leaves 20 bytes for the object.
            objectSize = handle.getSlot() - 4;
            handle.setKeyLength(reader.readInt32());

            objectData = handle.getKeyLength();
            // Only the low byte keys the region table, so keys range from 0 to 255 and handles
            // that differ only in higher bits share one entry.
            int key = handle.getLowByte() & 0xFF;

            // Reuse a stored region for this key, otherwise remember the key as the current level
            if (state.getRegions().containsKey(key)) {
                // A stored region is passed on only to the image codec in case 5; every other type
                // ignores it.
                container = state.getRegions().get(key);
            } else {
                // The level is set only when the key is new; the check after decoding uses it to
                // decide whether this object is stored as a region.
                state.setLevel((short) key);
            }
        } else {
            // Read simple object data without flags
            objectData = objectSize = handle.getKeyLength();
        }

        // Record the starting position for size validation
        long startPos = reader.getBaseStream().getPosition();
        // Without flag 15, the size bound and the data passed to the codecs are the same offset
        // value.
        TrackedElement obj;

        // Delegate to type-specific codec handlers based on handle type
        switch (handle.getLevel()) {
            case 0:
                // Invalid or empty object
                throw new FieldException("The object is not a valid object.");
            case 1:
                // Brush record handler
                obj = BrushRecordCodec.readBrush(objectData, reader);
                break;
            case 2:
                // Segment handler
                obj = SegmentCodec.readSegment(objectData, reader);
                break;
            case 3:
                // Layer section handler
                obj = LayerSectionCodec.read(reader, false);
                break;
            case 4:
                // Array handler
                obj = ArrayCodec2.readArray(reader, objectSize);
                break;
            // The container is null unless flag 15 was set and the key was already stored, so the
            // image codec must accept a null slot.
            case 5:
                // Image record handler with container and level context
                obj = ImageRecordCodec.readImage((Slot) container, objectSize, objectData, reader, state);
                break;
            case 6:
                // Shape handler
                obj = ShapeCodec.readShape(reader);
                break;
            case 7:
                // Transform record handler
                obj = TransformCodec.read(reader);
                break;
            case 8:
                // Generic record handler
                obj = RecordCodec2.read(reader);
                break;
            case 9:
                // Typed element handler
                obj = TypedElementCodec.read(reader);
                break;
            default:
                // Unknown or unsupported type
                throw new FieldException(StringUtils2.concat("Unknown object type: ", String.valueOf(handle.getLevel())));
        }

        // Validate that we haven't exceeded the allocated object size
        if ((int) (reader.getBaseStream().getPosition() - startPos) > objectSize)
            throw new FieldException("Stream position is out of object bounds.");

        // Apply 4-byte alignment padding if needed
        int leftOvers = (int) (reader.getBaseStream().getPosition() % 4);
        // Reading pads to an absolute stream position that is a multiple of 4, e.g. position 13
        // skips 3 bytes to reach 16.
        if (leftOvers > 0)
            reader.getBaseStream().seek(4 - leftOvers, 1);

        // Update the handle with the processed object
        handle.setSprite(obj);
        specs[0] = handle;

        // Handle region tracking for flagged objects
        if (handle.isFlagSet(15)) {
            // Storing the object and returning false ends processing of this record, so the
            // following handlers never see the decoded handle.
            if (state.getSizes().containsKey((int) state.getLevel())) {
                // Store the completed region in the state
                state.getRegions().put(handle.getLowByte() & 0xFF, obj);
                return false; // Stop further processing
            }

            // The finished object leaves the table of objects in progress, so a later object with
            // this key is not read into it.
            Logger2.check(state.getRegions().remove(handle.getLowByte() & 0xFF));
            // Resetting the level to -1 keeps the key recorded above from applying to the next
            // flagged object.
            state.setLevel((short) -1);
        }

        return true; // Continue with inner processing
    }

    /**
     * Writes typed object data to the output stream with appropriate type handling.
     * 
     * @param spec the specification containing object data to be written
     * @param writer binary writer for outputting the data
     * @param ctr write counter
     */
    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter ctr) {
        // Record starting position for size calculation
        long startPos = writer.getBaseStream().getPosition();
        
        // Extract handle specification
        Handle handle = Conversions.cast(spec, Handle.class);
        
        // Clear flag 15 before writing
        handle.setFlag(15, false);

        // Delegate to type-specific codec handlers for writing based on object type
        switch (handle.getLevel()) {
            case 0:
                // Invalid or empty object
                throw new FieldException("The object is not a valid object.");
            case 1:
                // Brush record
                BrushRecordCodec.writeBrush(Conversions.cast(handle.getSprite(), Property.class), writer, ctr);
                break;
            case 2:
                // Segment
                SegmentCodec.writeSegment(Conversions.cast(handle.getSprite(), Shader2.class), writer, ctr);
                break;
            case 3:
                // Layer section
                LayerSectionCodec.write(Conversions.cast(handle.getSprite(), LayerSection.class), writer, false);
                break;
            case 4:
                // Array
                ArrayCodec2.writeArray(Conversions.cast(handle.getSprite(), LinkArray.class), writer);
                break;
            case 5:
                // Image record
                ImageRecordCodec.writeImage(Conversions.cast(handle.getSprite(), Slot.class), writer, ctr);
                break;
            case 6:
                // Shape
                ShapeCodec.writeShape(Conversions.cast(handle.getSprite(), TextInfo.class), writer);
                break;
            case 7:
                // Transform
                TransformCodec.write(Conversions.cast(handle.getSprite(), Transform.class), writer);
                break;
            case 8:
                // Generic record
                RecordCodec2.write(Conversions.cast(handle.getSprite(), Counters.class), writer);
                break;
            case 9:
                // Typed element
                TypedElementCodec.write(Conversions.cast(handle.getSprite(), TypedElement.class), writer);
                break;
            default:
                // Unknown or unsupported type
                throw new FieldException(StringUtils2.concat("Unknown object type: ", String.valueOf(handle.getLevel())));
        }

        // Calculate and write any necessary padding to maintain alignment
        int leftOvers = (int) (writer.getBaseStream().getPosition() - startPos) % 4;
        // Writing pads relative to where this object started, not to the absolute position, so it
        // matches reading only when the object starts on a 4-byte boundary; e.g. 7 bytes written
        // adds 1 zero byte.
        if (leftOvers != 0)
            writer.writeBytes(new byte[4 - leftOvers]);
    }
}
