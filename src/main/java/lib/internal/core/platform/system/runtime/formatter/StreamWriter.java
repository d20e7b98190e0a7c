/*
 * Serializes an object graph into a flat stream of binary records. write queues the headers and
 * the root, then drains the queue. writeObjectInstance gives each object its id and sends it to
 * the string, array or class writer. writeField handles each member value: it writes the value
 * inline, or writes a reference to the value's id and queues the object the first time it is seen,
 * so the queue grows while it drains. The id allocator, the metadata and type caches, and the
 * assembly cache are shared by every step. An assembly record must always come before any record
 * that names its id.
 */
package lib.internal.core.platform.system.runtime.formatter;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TimeSpan;
import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.core.platform.runtime.reflection.MsResourceLoader;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.runtime.core.system.UnsignedLong;
import app.forms.runtime.core.system.serialization.Bundle2;
import app.forms.runtime.core.system.serialization.BundleListener;
import app.forms.runtime.core.system.serialization.DefaultConverter;
import app.forms.runtime.core.system.serialization.NodeBuilder;
import app.forms.runtime.core.system.serialization.ObjectIdAllocator;
import app.forms.runtime.core.system.serialization.StateBox;
import app.forms.runtime.core.system.serialization.StateHolder;
import app.forms.runtime.core.system.serialization.ValueCodec;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.HashMap;

/**
 * Writes an object graph as binary records (the .NET binary format): each object once, under the
 * id the allocator gives it; an object met again, or met inside another object, is written as a
 * reference to its id and queued, so the records follow one another and never nest. Strings and
 * primitive values stand inline.
 */
final class StreamWriter {
    // Record tags, as RecordType numbers them.
    static final byte REF_TYPE_OBJECT = 1;
    static final byte UNTYPED_RUNTIME_OBJECT = 2;
    static final byte UNTYPED_EXTERNAL_OBJECT = 3;
    static final byte RUNTIME_OBJECT = 4;
    static final byte EXTERNAL_OBJECT = 5;
    static final byte STRING = 6;
    static final byte GENERIC_ARRAY = 7;
    static final byte BOXED_PRIMITIVE_TYPE_VALUE = 8;
    static final byte OBJECT_REFERENCE = 9;
    static final byte NULL_VALUE = 10;
    static final byte END = 11;
    static final byte ASSEMBLY = 12;
    static final byte ARRAY_FILLER_8B = 13;
    static final byte ARRAY_FILLER_32B = 14;
    static final byte ARRAY_OF_PRIMITIVE_TYPE = 15;
    static final byte ARRAY_OF_OBJECT = 16;
    static final byte ARRAY_OF_STRING = 17;

    // Member type tags: how a member's type is given before the values.
    static final byte TAG_PRIMITIVE_TYPE = 0;
    static final byte TAG_STRING = 1;
    static final byte TAG_OBJECT_TYPE = 2;
    static final byte TAG_RUNTIME_TYPE = 3;
    static final byte TAG_GENERIC_TYPE = 4;
    static final byte TAG_ARRAY_OF_OBJECT = 5;
    static final byte TAG_ARRAY_OF_STRING = 6;
    static final byte TAG_ARRAY_OF_PRIMITIVE_TYPE = 7;

    // Array structures of a generic array record.
    static final byte ARRAY_SINGLE = 0;
    static final byte ARRAY_JAGGED = 1;

    /** The name of the assembly the runtime's own types stand in; those need no assembly record. */
    static final String CORLIB_ASSEMBLY_NAME = Conversions.getTypeInfo(String.class).getAssemblyInfo().getFormatName();

    /**
     * Object ids (getOrAssignId) and assembly record ids (nextId) both come from this allocator.
     */
    private final ObjectIdAllocator idGenerator = new ObjectIdAllocator();
    /**
     * Maps a type signature to a pair {ValueSerializer, Long id of the first object written with
     * that metadata}, so later objects of the same shape can point back to that object.
     */
    private final HashMap<String, Object[]> cachedMetadata = new HashMap<String, Object[]>();
    /**
     * Holds one RecordSerializer per type, for objects written by their fields. The surrogate and
     * BundleListener paths build a new MapSerializer for every object.
     */
    private final HashMap<TypeWrapper, ValueSerializer> cachedTypes = new HashMap<TypeWrapper, ValueSerializer>();
    /**
     * Maps an assembly name to its record id, so each assembly record goes out once per writer.
     */
    private final HashMap<String, Integer> assemblyCache = new HashMap<String, Integer>();
    /**
     * A FIFO queue, so objects are written in the order they were first referenced.
     */
    private final LinkedList<Object> pendingObjects = new LinkedList<Object>();
    private final NodeBuilder surrogateSelector;
    private final StateBox context;
    /**
     * A value of 1 keeps full assembly names; any other value trims them (see writeAssemblyName).
     */
    private final int assemblyFormat;
    /**
     * A value of 1 forces member type information to be written, even for objects that are not
     * containers.
     */
    private final int typeFormat;
    /**
     * save is called for each object serialized through this path, and flush is called once after
     * the end record.
     */
    private final StateHolder manager;

    StreamWriter(BinaryFormatter formatter) {
        surrogateSelector = formatter.getListener();
        context = formatter.getBuffer();
        assemblyFormat = formatter.getVersion();
        typeFormat = formatter.getDepth();
        manager = new StateHolder(context);
    }

    /**
     * Writes the headers (when given) and the graph, then the end record. The first object is the
     * root the reader returns.
     */
    public void write(BinaryWriter writer, Object graph, Object[] headers) {
        // Only the queue is reset. Ids, cached metadata and the assembly records already written
        // carry over from an earlier write on this instance.
        pendingObjects.clear();
        // With headers, the headers array is polled first, so it takes the first id, ahead of
        // graph.
        if (headers != null) {
            queueObject(headers);
        }
        queueObject(graph);
        // The loop ends only when writeField has stopped queuing new objects, that is, when every
        // reachable object has been written once.
        while (!pendingObjects.isEmpty()) {
            writeObjectInstance(writer, pendingObjects.poll());
        }
        writer.writeByte(END);
        manager.flush();
    }

    private void queueObject(Object obj) {
        pendingObjects.add(obj);
    }

    private void writeObjectInstance(BinaryWriter writer, Object obj) {
        // A queued object already got its id in writeField, so this returns that same id. The root
        // gets a new one here.
        long id = idGenerator.getOrAssignId(obj, new boolean[1]);
        if (obj instanceof String) {
            writeString(writer, id, (String) obj);
        } else if (obj.getClass().isArray()) {
            writeArray(writer, id, obj);
        } else {
            writeObject(writer, id, obj);
        }
    }

    private void writeObject(BinaryWriter writer, long id, Object obj) {
        // An out-parameter: it receives what writeFields later reads, either a filled Bundle2 or
        // the object itself.
        Object[] data = new Object[1];
        ValueSerializer metadata = getObjectData(obj, data);

        // Metadata already written for an object of the same type: refer to that object.
        Object[] reference = cachedMetadata.get(metadata.signature);
        // Two objects can share a signature but differ in members, so sameAs has to confirm the
        // match. Example: the first object of a type is written in full with id 5. A second one
        // with id 9 then writes REF_TYPE_OBJECT, 9, 5, and only its values.
        if (reference != null && metadata.sameAs((ValueSerializer) reference[0])) {
            writer.writeByte(REF_TYPE_OBJECT);
            writer.writeInt32((int) id);
            writer.writeInt32((int) ((Long) reference[1]).longValue());
            metadata.writeFields(this, writer, data[0]);
            return;
        }
        // If the signature is cached but sameAs fails, the first entry stays. This object writes
        // full metadata, and later objects are still compared against the first one.
        if (reference == null) {
            cachedMetadata.put(metadata.signature, new Object[] { metadata, Long.valueOf(id) });
        }

        boolean writeTypes = metadata.isContainer() || typeFormat == 1;
        byte objectTag;
        int assemblyId;
        // Types of the runtime's own assembly get tag RUNTIME_OBJECT or UNTYPED_RUNTIME_OBJECT and
        // no assembly id. Other types first write their assembly record (or reuse its cached id),
        // before the object tag.
        if (StringUtils2.equalsSafe(metadata.name, CORLIB_ASSEMBLY_NAME)) {
            objectTag = writeTypes ? RUNTIME_OBJECT : UNTYPED_RUNTIME_OBJECT;
            assemblyId = -1;
        } else {
            objectTag = writeTypes ? EXTERNAL_OBJECT : UNTYPED_EXTERNAL_OBJECT;
            assemblyId = writeAssemblyName(writer, metadata.name);
        }

        // The assemblies of the members go out before the object that needs them.
        metadata.readValues(this, writer);

        writer.writeByte(objectTag);
        writer.writeInt32((int) id);
        writer.writeString(metadata.signature);
        metadata.writeValues(this, writer, writeTypes);
        // The assembly id comes after the member names and types, and only for the external tags.
        if (assemblyId != -1) {
            writer.writeInt32(assemblyId);
        }
        metadata.writeFields(this, writer, data[0]);
    }

    /**
     * The metadata and the data of an object: a surrogate or the object itself fill a bundle of
     * named values, or else the object's fields are written.
     */
    private ValueSerializer getObjectData(Object obj, Object[] data) {
        // The order matters: a surrogate wins first and skips both the serializable check and
        // manager.save. Then a BundleListener fills its own bundle. Only then are plain fields
        // used.
        TypeWrapper instanceType = ReferenceUtil.classOf(obj);

        if (surrogateSelector != null) {
            NodeBuilder[] selector = new NodeBuilder[1];
            // build returns a codec for this type, or null when the selector has none.
            ValueCodec surrogate = surrogateSelector.build(instanceType, context.copy(), selector);
            if (surrogate != null) {
                Bundle2 info = new Bundle2(instanceType, new DefaultConverter());
                surrogate.write(obj, info, context.copy());
                data[0] = info;
                return new MapSerializer(info);
            }
        }

        // Runs for both remaining paths, before any data is gathered from the object.
        ArithmeticDecoder.checkSerializable(instanceType, surrogateSelector, context.copy());
        manager.save(obj);

        if (obj instanceof BundleListener) {
            Bundle2 info = new Bundle2(instanceType, new DefaultConverter());
            ((BundleListener) obj).onChanged(info, context.copy());
            data[0] = info;
            return new MapSerializer(info);
        }

        data[0] = obj;
        // The context copy taken when the type is first seen is kept for every later object of
        // that type.
        ValueSerializer metadata = cachedTypes.get(instanceType);
        if (metadata == null) {
            metadata = new RecordSerializer(instanceType, context.copy());
            cachedTypes.put(instanceType, metadata);
        }
        return metadata;
    }

    private void writeArray(BinaryWriter writer, long id, Object array) {
        // Object[] and String[] get their own record tags, and primitive arrays are packed.
        // Everything else goes to writeGenericArray: for example Integer[], or int[][], whose
        // component int[] is an array, not a primitive.
        Class<?> elementType = array.getClass().getComponentType();
        if (elementType == Object.class) {
            writer.writeByte(ARRAY_OF_OBJECT);
            writer.writeInt32((int) id);
            writer.writeInt32(Array.getLength(array));
            writeSingleDimensionArrayElements(writer, array, Conversions.getTypeInfo(Object.class));
        } else if (elementType == String.class) {
            writer.writeByte(ARRAY_OF_STRING);
            writer.writeInt32((int) id);
            writer.writeInt32(Array.getLength(array));
            writeSingleDimensionArrayElements(writer, array, Conversions.getTypeInfo(String.class));
        } else if (elementType.isPrimitive()) {
            writePrimitiveTypeArray(writer, id, array);
        } else {
            writeGenericArray(writer, id, array);
        }
    }

    private void writePrimitiveTypeArray(BinaryWriter writer, long id, Object array) {
        writer.writeByte(ARRAY_OF_PRIMITIVE_TYPE);
        writer.writeInt32((int) id);
        int length = Array.getLength(array);
        writer.writeInt32(length);
        // The element code is written once; the values follow raw, with no tag per element.
        // Array.get boxes each element, and writePrimitiveValue picks the encoding from that boxed
        // class.
        writer.writeByte(ArithmeticDecoder.typeCode(Conversions.getTypeInfo(array.getClass().getComponentType())));
        for (int i = 0; i < length; i++) {
            writePrimitiveValue(writer, Array.get(array, i));
        }
    }

    /** Java arrays have one dimension; an array of arrays is written as jagged. */
    private void writeGenericArray(BinaryWriter writer, long id, Object array) {
        TypeWrapper elementType = Conversions.getTypeInfo(array.getClass().getComponentType());
        byte tag = typeTag(elementType);
        if (tag != TAG_ARRAY_OF_OBJECT && tag != TAG_ARRAY_OF_STRING && tag != TAG_ARRAY_OF_PRIMITIVE_TYPE) {
            // This writes the assembly record ahead of GENERIC_ARRAY. The writeAssembly call
            // inside writeTypeInfo then finds only the cached id and writes nothing in the middle
            // of this record. Types of the runtime's own assembly get -1 and no record.
            writeAssembly(writer, elementType.getAssemblyInfo());
        }
        writer.writeByte(GENERIC_ARRAY);
        writer.writeInt32((int) id);
        // An int[][] is marked jagged: its component int[] is an array.
        writer.writeByte(array.getClass().getComponentType().isArray() ? ARRAY_JAGGED : ARRAY_SINGLE);
        // The rank is always 1, followed by the single length.
        writer.writeInt32(1);
        writer.writeInt32(Array.getLength(array));
        writeTypeCode(writer, elementType);
        writeTypeInfo(writer, elementType);
        writeSingleDimensionArrayElements(writer, array, elementType);
    }

    /** A run of nulls is written as one filler record. */
    private void writeSingleDimensionArrayElements(BinaryWriter writer, Object array, TypeWrapper elementType) {
        // numNulls counts the current run of nulls. The run is flushed before the next non-null
        // value and once more at the end. Example: [a, null, null, null, b] writes a,
        // ARRAY_FILLER_8B 3, b.
        int numNulls = 0;
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            Object value = Array.get(array, i);
            if (value == null) {
                numNulls++;
                continue;
            }
            if (numNulls > 0) {
                writeNullFiller(writer, numNulls);
                numNulls = 0;
            }
            writeField(writer, elementType, value);
        }
        if (numNulls > 0) {
            writeNullFiller(writer, numNulls);
        }
    }

    private void writeNullFiller(BinaryWriter writer, int numNulls) {
        // One or two nulls are cheapest as single NULL_VALUE bytes. Runs of 3 to 255 use a
        // one-byte count; the cast keeps the low eight bits, so 255 goes out as 0xFF. Longer runs
        // use a 32-bit count.
        if (numNulls == 1) {
            writer.writeByte(NULL_VALUE);
        } else if (numNulls == 2) {
            writer.writeByte(NULL_VALUE);
            writer.writeByte(NULL_VALUE);
        } else if (numNulls <= 255) {
            writer.writeByte(ARRAY_FILLER_8B);
            writer.writeByte((byte) numNulls);
        } else {
            writer.writeByte(ARRAY_FILLER_32B);
            writer.writeInt32(numNulls);
        }
    }

    private void writeString(BinaryWriter writer, long id, String str) {
        writer.writeByte(STRING);
        writer.writeInt32((int) id);
        writer.writeString(str);
    }

    /**
     * Writes the assembly record once and gives its id; the runtime's own assembly has none (-1).
     */
    public int writeAssembly(BinaryWriter writer, MsResourceLoader assembly) {
        return writeAssemblyName(writer, assembly.getFormatName());
    }

    private int writeAssemblyName(BinaryWriter writer, String assemblyName) {
        // Returns -1 and writes no record, so the caller must leave out the assembly id.
        if (StringUtils2.equalsSafe(assemblyName, CORLIB_ASSEMBLY_NAME)) {
            return -1;
        }
        // The cache is keyed by the untrimmed name, so two full names with the same simple part
        // get two records.
        Integer known = assemblyCache.get(assemblyName);
        if (known != null) {
            return known.intValue();
        }
        int id = (int) idGenerator.nextId();
        assemblyCache.put(assemblyName, Integer.valueOf(id));
        writer.writeByte(ASSEMBLY);
        writer.writeInt32(id);
        // Full style (1) keeps the whole name, simple style only the part before the first comma.
        if (assemblyFormat != 1) {
            // In simple style, "A, B=1" is written as "A".
            int comma = assemblyName.indexOf(',');
            if (comma != -1) {
                assemblyName = assemblyName.substring(0, comma);
            }
        }
        writer.writeString(assemblyName);
        return id;
    }

    /**
     * The tag saying how a member's type is given. Only Java primitive types hold their values
     * inline: a boxed type may hold null, so it is written as a class and its values as boxed
     * primitive records.
     */
    static byte typeTag(TypeWrapper type) {
        Class<?> cls = type.toJavaClass();
        // Strings are tested before primitives and arrays. Arrays whose element is not Object,
        // String or primitive fall through to the assembly test like any class.
        if (cls == String.class) {
            return TAG_STRING;
        }
        if (cls.isPrimitive()) {
            return TAG_PRIMITIVE_TYPE;
        }
        if (cls == Object.class) {
            return TAG_OBJECT_TYPE;
        }
        if (cls.isArray()) {
            Class<?> element = cls.getComponentType();
            if (element == Object.class) {
                return TAG_ARRAY_OF_OBJECT;
            }
            if (element == String.class) {
                return TAG_ARRAY_OF_STRING;
            }
            if (element.isPrimitive()) {
                return TAG_ARRAY_OF_PRIMITIVE_TYPE;
            }
        }
        if (StringUtils2.equalsSafe(type.getAssemblyInfo().getFormatName(), CORLIB_ASSEMBLY_NAME)) {
            return TAG_RUNTIME_TYPE;
        }
        return TAG_GENERIC_TYPE;
    }

    public static void writeTypeCode(BinaryWriter writer, TypeWrapper type) {
        writer.writeByte(typeTag(type));
    }

    /** What follows the tag: a primitive code, a type name, or a type name and its assembly id. */
    public void writeTypeInfo(BinaryWriter writer, TypeWrapper type) {
        // Must match the tag that writeTypeCode wrote just before, since both come from typeTag.
        switch (typeTag(type)) {
            case TAG_PRIMITIVE_TYPE:
                writer.writeByte(ArithmeticDecoder.typeCode(type));
                break;
            case TAG_RUNTIME_TYPE:
                writer.writeString(type.getFullName());
                break;
            case TAG_GENERIC_TYPE:
                writer.writeString(type.getFullName());
                // For a generic type, the assembly id follows the name. That assembly record
                // should already be out (see writeGenericArray), or it would be written here,
                // inside the enclosing record.
                writer.writeInt32(writeAssembly(writer, type.getAssemblyInfo()));
                break;
            case TAG_ARRAY_OF_PRIMITIVE_TYPE:
                writer.writeByte(ArithmeticDecoder.typeCode(type.getGenericDefinition()));
                break;
            default:
                // The tag says it all.
                break;
        }
    }

    /**
     * Writes one member value: null, a primitive (inline, or boxed when the member's type is not
     * primitive), or a reference to an object that is queued to follow. A string met for the first
     * time stands in place.
     */
    public void writeField(BinaryWriter writer, TypeWrapper valueType, Object value) {
        if (value == null) {
            // Only a class written as a class record must be serializable; strings, primitives
            // (boxed too) and arrays always are.
            byte tag = typeTag(valueType);
            if ((tag == TAG_RUNTIME_TYPE || tag == TAG_GENERIC_TYPE) && !ArithmeticDecoder.isSerializable(valueType)
                    && !valueType.isValueType()) {
                ArithmeticDecoder.checkSerializable(valueType, surrogateSelector, context.copy());
            }
            writer.writeByte(NULL_VALUE);
        } else if (ArithmeticDecoder.isSerializable(ReferenceUtil.classOf(value))) {
            // The encoding depends on the declared type. A member declared int holding 7 writes
            // just the four bytes. A member declared Object holding Integer 7 writes
            // BOXED_PRIMITIVE_TYPE_VALUE, the type code, then the four bytes.
            if (typeTag(valueType) != TAG_PRIMITIVE_TYPE) {
                writer.writeByte(BOXED_PRIMITIVE_TYPE_VALUE);
                writer.writeByte(ArithmeticDecoder.typeCode(ReferenceUtil.classOf(value)));
            }
            writePrimitiveValue(writer, value);
        } else {
            boolean[] firstTime = new boolean[1];
            long id = idGenerator.getOrAssignId(value, firstTime);
            // A string is written in place as a full STRING record with its new id the first time
            // it is seen. Later uses write OBJECT_REFERENCE to that id, so strings are never
            // queued.
            if (value instanceof String && firstTime[0]) {
                writeString(writer, id, (String) value);
            } else {
                // An object is queued only when it first gets its id. Repeated and cyclic
                // references write just the reference, which is what lets write terminate on
                // cycles.
                if (firstTime[0]) {
                    queueObject(value);
                }
                writer.writeByte(OBJECT_REFERENCE);
                writer.writeInt32((int) id);
            }
        }
    }

    private static void writePrimitiveValue(BinaryWriter writer, Object value) {
        // The encoding comes from the value's own class, not the declared member type. Decimal is
        // written as invariant "G" text, TimeSpan as its ticks, and BlockCodec through toBinary.
        TypeWrapper type = ReferenceUtil.classOf(value);
        switch (ArithmeticDecoder.typeCode(type)) {
            case 1:
                writer.writeBoolean(((Boolean) value).booleanValue());
                break;
            case 2:
                writer.writeByte(((Byte) value).byteValue());
                break;
            case 3:
                writer.writeChar(((Character) value).charValue());
                break;
            case 5:
                writer.writeString(((Decimal) value).format("G", CharsetUtil.getInvariantCulture()));
                break;
            case 6:
                writer.writeDouble(((Double) value).doubleValue());
                break;
            case 7:
                writer.writeInt16(((Short) value).shortValue());
                break;
            case 8:
                writer.writeInt32(((Integer) value).intValue());
                break;
            case 9:
                writer.writeInt64(((Long) value).longValue());
                break;
            case 11:
                writer.writeFloat(((Float) value).floatValue());
                break;
            case 12:
                writer.writeInt64(((TimeSpan) value).getTicks());
                break;
            case 13:
                writer.writeInt64(((BlockCodec) value).toBinary());
                break;
            case 16:
                writer.writeUInt64(((UnsignedLong) value).longValue());
                break;
            // Type codes with no case here throw, after any tag bytes before the value have
            // already been written.
            default:
                throw new NotSupportedException("Unsupported primitive type: " + type.getFullName());
        }
    }
}
