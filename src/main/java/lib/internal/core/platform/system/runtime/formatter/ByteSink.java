/*
 * Deserializes a stream of tagged binary records into an object graph. readValue drives the loop,
 * and readObject dispatches on each record's leading tag to readers for class instances, strings,
 * arrays, boxed values, nulls and null runs. Every object with a non-zero id is registered with
 * the ByteBuffer2 manager. Class records carry metadata that is cached by object id and reused by
 * later records that point at it. References are never resolved on the spot: they are queued as
 * member, array-element or bundle fixups and all applied when the end record arrives, after which
 * the root object is taken from the manager.
 */
package lib.internal.core.platform.system.runtime.formatter;

import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TimeSpan;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.core.platform.runtime.reflection.FieldInfo;
import app.forms.core.platform.runtime.reflection.ReflectElement;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.runtime.core.system.UnsignedLong;
import app.forms.runtime.core.system.serialization.Bundle2;
import app.forms.runtime.core.system.serialization.BundleListener;
import app.forms.runtime.core.system.serialization.ByteBuffer2;
import app.forms.runtime.core.system.serialization.DefaultConverter;
import app.forms.runtime.core.system.serialization.NodeBuilder;
import app.forms.runtime.core.system.serialization.StateBox;
import lib.internal.core.platform.system.runtime.serialization.BlockCopier;
import vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the binary records StreamWriter writes back into objects. Every object read is registered
 * with the fixup manager under its id; a reference to an object not read yet becomes a fixup that
 * the manager applies when the end record is reached.
 */
final class ByteSink {
    private final NodeBuilder surrogateSelector;
    private final StateBox context;
    private final ByteBuffer2 manager;
    /**
     * Metadata keyed by the id of the object whose record carried it; a REF_TYPE_OBJECT record
     * names such an id to reuse it.
     */
    private final HashMap<Long, Metadata> typeMetadataCache = new HashMap<Long, Metadata>();
    /**
     * Filled by ASSEMBLY records, which must come before any record that uses their id.
     */
    private final HashMap<Long, String> registeredAssemblies = new HashMap<Long, String>();
    /** Bundle values that refer to objects read later: put into their bundle at the end. */
    private final ArrayList<Object[]> delayedFixups = new ArrayList<Object[]>();
    private Object lastObject;
    /**
     * Id of the newest top-level object with a non-zero id; a null or boxed value read at top
     * level leaves it unchanged.
     */
    private long lastObjectId;
    /**
     * Stays zero until an identified top-level object after the headers is chosen as root.
     */
    private long rootObjectId;

    /** The type, member names, types and fields of a class record. */
    private static final class Metadata {
        TypeWrapper type;
        TypeWrapper[] memberTypes;
        String[] memberNames;
        ReflectElement[] memberInfos;
        int fieldCount;
        boolean needsSerializationInfo;
    }

    /** Stands for a run of nulls in an array. */
    private static final class ArrayNullFiller {
        /**
         * Number of array slots the run covers, 0 to 255 in the 8-bit form.
         */
        final int nullCount;

        ArrayNullFiller(int count) {
            nullCount = count;
        }
    }

    ByteSink(BinaryFormatter formatter) {
        surrogateSelector = formatter.getListener();
        context = formatter.getBuffer();
        // The manager is built from the same listener and context this reader uses for its
        // surrogate lookups.
        manager = new ByteBuffer2(surrogateSelector, context);
    }

    /**
     * Reads records from the first one (already read as elem) to the end record. With headers,
     * the first object is the header array; the next one is the root, given in result.
     */
    public void readValue(byte elem, BinaryReader reader, boolean readHeaders, Object[] result, Object[][] headers) {
        // Cleared first so the loop can tell whether the header array has been taken yet.
        headers[0] = null;
        if (readNextObject(elem, reader)) {
            do {
                // With headers, the first top-level object must be an Object[] or the cast fails.
                // For records [array id 1, object id 2, END], headers gets the array and the root
                // becomes 2.
                if (readHeaders && headers[0] == null) {
                    headers[0] = (Object[]) lastObject;
                } else if (rootObjectId == 0) {
                    // When only unidentified values have been read, lastObjectId is still 0 and
                    // the root stays unset.
                    rootObjectId = lastObjectId;
                }
            } while (readNextObject(reader.readByte(), reader));
        }
        // Looked up only after the end record, when all fixups have been applied; with no
        // identified root the result is null.
        result[0] = rootObjectId == 0 ? null : manager.getObject(rootObjectId);
    }

    private boolean readNextObject(byte elem, BinaryReader reader) {
        if (elem == StreamWriter.END) {
            // Every object has been registered by the time the end record arrives, so each queued
            // id can now be looked up and its value put into the bundle.
            for (Object[] fixup : delayedFixups) {
                ((Bundle2) fixup[0]).putValue((String) fixup[1], manager.getObject(((Long) fixup[2]).longValue()), (TypeWrapper) fixup[3]);
            }
            delayedFixups.clear();
            manager.resolveFixups();
            manager.completeAll();
            return false;
        }
        // One-element arrays serve as out parameters for the id, the value and the bundle.
        long[] objectId = new long[1];
        Object[] value = new Object[1];
        Bundle2[] info = new Bundle2[1];
        readObject(elem, reader, objectId, value, info);
        lastObject = value[0];
        // Id 0 marks values without identity (boxed primitives, nulls, null runs); they are never
        // registered and cannot be referenced.
        if (objectId[0] != 0) {
            manager.registerObject(value[0], objectId[0], info[0], 0, null, null);
            lastObjectId = objectId[0];
        }
        return true;
    }

    private void readObject(byte elem, BinaryReader reader, long[] objectId, Object[] value, Bundle2[] info) {
        // Cleared first because only class records set a bundle; every other kind leaves it null.
        info[0] = null;
        switch (elem) {
            case StreamWriter.REF_TYPE_OBJECT:
                readRefTypeObjectInstance(reader, objectId, value, info);
                break;
            case StreamWriter.UNTYPED_RUNTIME_OBJECT:
                readObjectInstance(reader, true, false, objectId, value, info);
                break;
            case StreamWriter.UNTYPED_EXTERNAL_OBJECT:
                readObjectInstance(reader, false, false, objectId, value, info);
                break;
            case StreamWriter.RUNTIME_OBJECT:
                readObjectInstance(reader, true, true, objectId, value, info);
                break;
            case StreamWriter.EXTERNAL_OBJECT:
                readObjectInstance(reader, false, true, objectId, value, info);
                break;
            case StreamWriter.STRING:
                // Strings carry an id, so a later OBJECT_REFERENCE can point at them.
                objectId[0] = reader.readUInt32();
                value[0] = reader.readString();
                break;
            case StreamWriter.GENERIC_ARRAY:
                readGenericArray(reader, objectId, value);
                break;
            case StreamWriter.BOXED_PRIMITIVE_TYPE_VALUE:
                // The boxed value's own primitive code follows right after the tag.
                objectId[0] = 0;
                value[0] = readPrimitiveTypeValue(reader, reader.readByte());
                break;
            case StreamWriter.NULL_VALUE:
                objectId[0] = 0;
                value[0] = null;
                break;
            // An assembly record is never a value by itself: it is stored, and the record that
            // follows is read in its place, supplying the id and value.
            case StreamWriter.ASSEMBLY:
                readAssembly(reader);
                readObject(reader.readByte(), reader, objectId, value, info);
                break;
            case StreamWriter.ARRAY_FILLER_8B:
                objectId[0] = 0;
                // The count is an unsigned byte, so a stored -56 means a run of 200 nulls.
                value[0] = new ArrayNullFiller(reader.readByte() & 0xFF);
                break;
            case StreamWriter.ARRAY_FILLER_32B:
                objectId[0] = 0;
                value[0] = new ArrayNullFiller(reader.readInt32());
                break;
            case StreamWriter.ARRAY_OF_PRIMITIVE_TYPE:
                readArrayOfPrimitiveType(reader, objectId, value);
                break;
            case StreamWriter.ARRAY_OF_OBJECT:
                readArrayOfType(reader, Conversions.getTypeInfo(Object.class), objectId, value);
                break;
            case StreamWriter.ARRAY_OF_STRING:
                readArrayOfType(reader, Conversions.getTypeInfo(String.class), objectId, value);
                break;
            default:
                // The tag is reported as a signed value.
                throw new SerializationException(StringUtils2.concatObjects("Unexpected binary element: ", Integer.valueOf(elem)));
        }
    }

    private void readAssembly(BinaryReader reader) {
        long id = reader.readUInt32();
        registeredAssemblies.put(Long.valueOf(id), reader.readString());
    }

    private void readObjectInstance(BinaryReader reader, boolean isRuntimeObject, boolean hasTypeInfo,
            long[] objectId, Object[] value, Bundle2[] info) {
        // The metadata is cached under this object's own id before its members are read, so a
        // nested record of the same class can already refer to it.
        objectId[0] = reader.readUInt32();
        Metadata metadata = readTypeMetadata(reader, isRuntimeObject, hasTypeInfo);
        typeMetadataCache.put(Long.valueOf(objectId[0]), metadata);
        readObjectContent(reader, metadata, objectId[0], value, info);
    }

    /** An object whose metadata was given with an object of the same type read before. */
    private void readRefTypeObjectInstance(BinaryReader reader, long[] objectId, Object[] value, Bundle2[] info) {
        // The object's own id comes before the id of the object whose metadata it reuses; that
        // earlier record must already have been read, or the lookup fails.
        objectId[0] = reader.readUInt32();
        long refTypeObjectId = reader.readUInt32();
        Metadata metadata = typeMetadataCache.get(Long.valueOf(refTypeObjectId));
        if (metadata == null) {
            throw new SerializationException(StringUtils2.concatObjects("Invalid type metadata reference: ", Long.valueOf(refTypeObjectId)));
        }
        readObjectContent(reader, metadata, objectId[0], value, info);
    }

    private void readObjectContent(BinaryReader reader, Metadata metadata, long objectId, Object[] value, Bundle2[] info) {
        Object objectInstance = newUninitializedObject(metadata.type);
        manager.completeObject(objectInstance);
        // With a bundle, member values go into it instead of into fields; memberInfos is then
        // null, so the names come from the record.
        info[0] = metadata.needsSerializationInfo ? new Bundle2(metadata.type, new DefaultConverter()) : null;
        for (int n = 0; n < metadata.fieldCount; n++) {
            ReflectElement member = metadata.memberInfos == null ? null : metadata.memberInfos[n];
            String name = member == null ? metadata.memberNames[n] : member.getName();
            // Members are read in record order; indices is null because the parent is not an
            // array.
            readValue(reader, objectInstance, objectId, info[0], metadata.memberTypes[n], name, member, null);
        }
        value[0] = objectInstance;
    }

    /**
     * Class name, member names, then (when typed) the member type tags and their type info, and
     * for a record outside the runtime's assembly the assembly id. Untyped members take the types
     * of the fields they name.
     */
    private Metadata readTypeMetadata(BinaryReader reader, boolean isRuntimeObject, boolean hasTypeInfo) {
        Metadata metadata = new Metadata();
        String className = reader.readString();
        int fieldCount = reader.readInt32();
        TypeWrapper[] types = new TypeWrapper[fieldCount];
        String[] names = new String[fieldCount];
        for (int n = 0; n < fieldCount; n++) {
            names[n] = reader.readString();
        }
        if (hasTypeInfo) {
            // All member names come first, then all type tags, then each tag's extra data, so the
            // tags must be buffered before any readType call.
            byte[] codes = new byte[fieldCount];
            for (int n = 0; n < fieldCount; n++) {
                codes[n] = reader.readByte();
            }
            for (int n = 0; n < fieldCount; n++) {
                TypeWrapper type = readType(reader, codes[n]);
                types[n] = type == null ? Conversions.getTypeInfo(Object.class) : type;
            }
        }
        // Records outside the runtime carry an assembly id after the member types; runtime records
        // are resolved by class name only.
        if (!isRuntimeObject) {
            metadata.type = getDeserializationType(reader.readUInt32(), className);
        } else {
            metadata.type = TypeWrapper.getTypeByName(className, true);
        }
        metadata.memberTypes = types;
        metadata.memberNames = names;
        metadata.fieldCount = fieldCount;

        // A bundle is needed when a surrogate or the object itself restores the values.
        if (surrogateSelector != null) {
            NodeBuilder[] selector = new NodeBuilder[1];
            metadata.needsSerializationInfo = surrogateSelector.build(metadata.type, context.copy(), selector) != null;
        }
        if (!metadata.needsSerializationInfo) {
            // Without a surrogate, only types for which isRefType holds can be restored.
            if (!metadata.type.isRefType()) {
                throw new SerializationException("Serializable objects must be marked with the Serializable attribute");
            }
            // A type implementing BundleListener also gets a bundle, so its fields are not set one
            // by one.
            metadata.needsSerializationInfo = BundleListener.class.isAssignableFrom(metadata.type.toJavaClass());
            if (!metadata.needsSerializationInfo) {
                // Fields are indexed by name; if BlockCopier returns two with the same name, the
                // later one wins.
                HashMap<String, ReflectElement> fields = new HashMap<String, ReflectElement>();
                for (ReflectElement field : BlockCopier.build(metadata.type, context.copy())) {
                    fields.put(field.getName(), field);
                }
                metadata.memberInfos = new ReflectElement[fieldCount];
                // Each record member must match a field by name or reading fails; fields the
                // record lacks keep their default values.
                for (int n = 0; n < fieldCount; n++) {
                    ReflectElement field = fields.get(names[n]);
                    if (field == null) {
                        throw new SerializationException(StringUtils2.concatAll("Field \"", names[n], "\" not found in class ", metadata.type.getFullName()));
                    }
                    metadata.memberInfos[n] = field;
                    if (!hasTypeInfo) {
                        // types is the same array already stored in memberTypes, so filling it
                        // here completes the metadata.
                        types[n] = ((FieldInfo) field).getHolder();
                    }
                }
            }
        }
        return metadata;
    }

    private TypeWrapper getDeserializationType(long assemblyId, String className) {
        // Only the registration is checked; the assembly name plays no part in finding the type.
        if (!registeredAssemblies.containsKey(Long.valueOf(assemblyId))) {
            throw new SerializationException(StringUtils2.concatObjects("Unknown assembly id: ", Long.valueOf(assemblyId)));
        }
        return TypeWrapper.getTypeByName(className, true);
    }

    private TypeWrapper readType(BinaryReader reader, byte code) {
        switch (code) {
            case StreamWriter.TAG_PRIMITIVE_TYPE:
                // A primitive tag is followed by one more byte naming the primitive.
                return ArithmeticDecoder.typeOf(reader.readByte());
            case StreamWriter.TAG_STRING:
                return Conversions.getTypeInfo(String.class);
            case StreamWriter.TAG_OBJECT_TYPE:
                return Conversions.getTypeInfo(Object.class);
            case StreamWriter.TAG_RUNTIME_TYPE:
                return TypeWrapper.getTypeByName(reader.readString(), true);
            case StreamWriter.TAG_GENERIC_TYPE: {
                // A generic type gives its name and then its assembly id, which must already be
                // registered.
                String name = reader.readString();
                return getDeserializationType(reader.readUInt32(), name);
            }
            case StreamWriter.TAG_ARRAY_OF_OBJECT:
                return Conversions.getTypeInfo(Object[].class);
            case StreamWriter.TAG_ARRAY_OF_STRING:
                return Conversions.getTypeInfo(String[].class);
            case StreamWriter.TAG_ARRAY_OF_PRIMITIVE_TYPE: {
                TypeWrapper elementType = ArithmeticDecoder.typeOf(reader.readByte());
                // A zero-length array is made only to obtain its class; an element type of int
                // gives int[].class.
                return Conversions.getTypeInfo(Array.newInstance(elementType.toJavaClass(), 0).getClass());
            }
            default:
                throw new SerializationException(StringUtils2.concatObjects("Not supported type code: ", Integer.valueOf(code)));
        }
    }

    private void readGenericArray(BinaryReader reader, long[] objectId, Object[] value) {
        objectId[0] = reader.readUInt32();
        reader.readByte(); // array structure: the dimensions follow in any case
        int rank = reader.readInt32();
        boolean emptyDim = false;
        int[] lengths = new int[rank];
        for (int n = 0; n < rank; n++) {
            lengths[n] = reader.readInt32();
            // A single zero length means the array has no elements at all, so none are read.
            if (lengths[n] == 0) {
                emptyDim = true;
            }
        }
        TypeWrapper elementType = readType(reader, reader.readByte());
        // With several lengths Array.newInstance builds nested arrays; {2, 3} with int elements
        // gives an int[2][3].
        Object array = Array.newInstance(elementType.toJavaClass(), lengths);
        value[0] = array;
        if (emptyDim) {
            return;
        }
        int[] indices = new int[rank];
        boolean end = false;
        while (!end) {
            readValue(reader, array, objectId[0], null, elementType, null, null, indices);
            // Indices advance like an odometer, the last dimension fastest: for lengths {2, 3}
            // they run [0,0], [0,1], [0,2], [1,0] through [1,2]; then the last index wraps to 0,
            // the first reaches 2 and the loop ends.
            for (int dim = rank - 1; dim >= 0; dim--) {
                indices[dim]++;
                if (indices[dim] >= lengths[dim]) {
                    if (dim > 0) {
                        indices[dim] = 0;
                        continue;
                    }
                    end = true;
                }
                break;
            }
        }
    }

    private void readArrayOfPrimitiveType(BinaryReader reader, long[] objectId, Object[] value) {
        objectId[0] = reader.readUInt32();
        // The element code is written once after the length, and the values follow with no tag of
        // their own.
        int length = reader.readInt32();
        byte code = reader.readByte();
        // Array.set unwraps each boxed value into the primitive array.
        Object array = Array.newInstance(ArithmeticDecoder.typeOf(code).toJavaClass(), length);
        for (int i = 0; i < length; i++) {
            Array.set(array, i, readPrimitiveTypeValue(reader, code));
        }
        value[0] = array;
    }

    private void readArrayOfType(BinaryReader reader, TypeWrapper elementType, long[] objectId, Object[] value) {
        objectId[0] = reader.readUInt32();
        int length = reader.readInt32();
        Object array = Array.newInstance(elementType.toJavaClass(), length);
        int[] indices = new int[1];
        // indices is shared with setObjectValue, which may move it past a run of nulls.
        for (indices[0] = 0; indices[0] < length; indices[0]++) {
            readValue(reader, array, objectId[0], null, elementType, null, null, indices);
        }
        value[0] = array;
    }

    /**
     * Reads one member or element value: inline for a Java primitive type, else a record. A
     * reference to an object not complete yet becomes a fixup.
     */
    private void readValue(BinaryReader reader, Object parentObject, long parentObjectId, Bundle2 info,
            TypeWrapper valueType, String fieldName, ReflectElement memberInfo, int[] indices) {
        // A member of a primitive type has no leading tag byte; its value follows directly in that
        // type's encoding.
        if (StreamWriter.typeTag(valueType) == StreamWriter.TAG_PRIMITIVE_TYPE) {
            Object value = readPrimitiveTypeValue(reader, ArithmeticDecoder.typeCode(valueType));
            setObjectValue(parentObject, fieldName, memberInfo, info, value, valueType, indices);
            return;
        }
        byte element = reader.readByte();
        // Every reference becomes a fixup, even one to an object already read; the value is set
        // only when the fixups are applied.
        if (element == StreamWriter.OBJECT_REFERENCE) {
            long childObjectId = reader.readUInt32();
            recordFixup(parentObjectId, childObjectId, parentObject, info, fieldName, memberInfo, valueType, indices);
            return;
        }
        long[] objectId = new long[1];
        Object[] value = new Object[1];
        Bundle2[] objectInfo = new Bundle2[1];
        readObject(element, reader, objectId, value, objectInfo);
        // Nested objects are registered just like top-level ones, so later references can reach
        // them.
        if (objectId[0] != 0) {
            manager.registerObject(value[0], objectId[0], objectInfo[0], 0, null, null);
        }
        setObjectValue(parentObject, fieldName, memberInfo, info, value[0], valueType, indices);
    }

    private void recordFixup(long parentObjectId, long childObjectId, Object parentObject, Bundle2 info,
            String fieldName, ReflectElement memberInfo, TypeWrapper valueType, int[] indices) {
        // Bundle members wait in delayedFixups until the end record; array elements and fields are
        // handed to the manager instead.
        if (info != null) {
            delayedFixups.add(new Object[] { info, fieldName, Long.valueOf(childObjectId), valueType });
        } else if (parentObject.getClass().isArray()) {
            // The indices are cloned because the caller keeps advancing the same array after this
            // call.
            manager.addMultiArrayElementFixup(parentObjectId, indices.clone(), childObjectId);
        } else {
            manager.addMemberFixup(parentObjectId, memberInfo, childObjectId);
        }
    }

    private void setObjectValue(Object parentObject, String fieldName, ReflectElement memberInfo, Bundle2 info,
            Object value, TypeWrapper valueType, int[] indices) {
        if (parentObject.getClass().isArray()) {
            if (value instanceof ArrayNullFiller) {
                // The nulls are there already; the next value goes after them.
                indices[0] += ((ArrayNullFiller) value).nullCount - 1;
            } else {
                Object array = parentObject;
                // Walks down all but the last index: for [1, 2] it takes the sub-array at 1 and
                // sets its element 2.
                for (int i = 0; i < indices.length - 1; i++) {
                    array = Array.get(array, indices[i]);
                }
                Array.set(array, indices[indices.length - 1], value);
            }
        } else if (info != null) {
            info.putValue(fieldName, value, valueType);
        } else {
            ((FieldInfo) memberInfo).setValue(parentObject, value);
        }
    }

    private static Object readPrimitiveTypeValue(BinaryReader reader, int code) {
        switch (code) {
            case 1:
                return Boolean.valueOf(reader.readBoolean());
            case 2:
            case 10:
                return Byte.valueOf(reader.readByte());
            case 3:
                return Character.valueOf(readChar(reader));
            case 5:
                // A decimal is stored as text and parsed with invariant formatting.
                return Decimal.parseInvariant(reader.readString());
            case 6:
                return Double.valueOf(reader.readDouble());
            case 7:
                return Short.valueOf(reader.readInt16());
            case 8:
                return Integer.valueOf(reader.readInt32());
            case 9:
                return Long.valueOf(reader.readInt64());
            case 11:
                return Float.valueOf(reader.readFloat());
            case 12:
                return TimeSpan.fromTicks(reader.readInt64());
            case 13:
                return BlockCodec.fromBinary(reader.readInt64());
            case 14:
                // Unsigned values widen to the next larger Java type so they stay non-negative: 16
                // bits into an Integer, 32 bits into a Long.
                return Integer.valueOf(reader.readUInt16());
            case 15:
                return Long.valueOf(reader.readUInt32());
            case 16:
                return new UnsignedLong(reader.readInt64());
            case 18:
                return reader.readString();
            default:
                throw new SerializationException(StringUtils2.concatObjects("Unsupported primitive type code: ", Integer.valueOf(code)));
        }
    }

    /**
     * A char stands as its UTF-8 bytes; the lead byte tells how many follow. (The reader's own
     * readChar takes each byte of a longer sequence for a char of its own.)
     */
    private static char readChar(BinaryReader reader) {
        int lead = reader.readByte() & 0xFF;
        // Lead bytes below 0xC0 stand alone, 0xC0 to 0xDF start two-byte sequences, 0xE0 to 0xEF
        // three-byte ones, and higher ones four-byte ones; for example, C3 A9 is read as the
        // single char é.
        int following = lead < 0xC0 ? 0 : lead < 0xE0 ? 1 : lead < 0xF0 ? 2 : 3;
        byte[] bytes = new byte[1 + following];
        bytes[0] = (byte) lead;
        for (int i = 1; i < bytes.length; i++) {
            bytes[i] = reader.readByte();
        }
        return new String(bytes, StandardCharsets.UTF_8).charAt(0);
    }

    /**
     * A new object of the type whose own constructors do not run (the fields keep their default
     * values until the read values are set), as the serialization runtime makes objects.
     */
    private static Object newUninitializedObject(TypeWrapper type) {
        Class<?> cls = type.toJavaClass();
        try {
            // The generated constructor allocates cls but runs only Object's no-argument
            // constructor, so no constructor of cls or of its superclasses runs and field
            // initializers are skipped; it relies on the JDK-internal sun.reflect API.
            return sun.reflect.ReflectionFactory.getReflectionFactory()
                    .newConstructorForSerialization(cls, Object.class.getDeclaredConstructor()).newInstance();
        } catch (ReflectiveOperationException e) {
            // Only reflective failures are wrapped; any other exception passes through unchanged.
            throw new SerializationException(StringUtils2.concatAll("Cannot create an instance of ", type.getFullName(), ": ", e.toString()));
        }
    }
}
