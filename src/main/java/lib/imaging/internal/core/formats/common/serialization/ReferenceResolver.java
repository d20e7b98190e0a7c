/*
 * Serializes a reference-typed value with a header ahead of the codec's data: a flag for a
 * registered singleton instance, then a flag saying whether a type name follows, then the name if
 * so, and then the payload from the codec that Registry resolves. read consumes the header in the
 * order write emits it and checks any named type against the expected one.
 */
package lib.imaging.internal.core.formats.common.serialization;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.runtime.internal.common.storage.Marker;
import app.lib.core.document.runtime.system.util.InstanceRegistry;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.collections.IndexedList;

public final class ReferenceResolver
  {
    public static boolean isIndexedListType(TypeWrapper localType) 
      {
        // True only when the sealed flag is set and the generic definition is IndexedList.
        return (localType.isSealedFlag()) && (localType.getGenericDefinition() == Conversions.getTypeInfo(IndexedList.class));
      }

    /**
     * Must read the fields in the same order write writes them.
     */
    public static Object read(TypeWrapper referenceType, BinaryReader reader)
      {
        if (reader.readBoolean())
          {
            // A singleton is written as this one flag alone, so nothing else follows it in the
            // stream.
            return InstanceRegistry.getInstance(referenceType.toJavaClass());
          }
        boolean isCustomType = reader.readBoolean();
        TypeWrapper targetType = referenceType;
        if (isCustomType)
          {
            String typeName = reader.readString();
            targetType = TypeWrapper.getType(typeName);
            // An unknown name, or a type that is not assignable to the expected type, throws
            // IllegalArgumentException instead of decoding.
            if ((targetType == null) || !referenceType.toJavaClass().isAssignableFrom(targetType.toJavaClass()))
              {
                throw new IllegalArgumentException("Type " + typeName + " is not assignable to the expected type.");
              }
          }
        return Registry.resolveCodec(targetType).read(reader);
      }
      
    public static void write(Object value, TypeWrapper composedType, BinaryWriter writer)
      {
        boolean isSingleton = InstanceRegistry.isInstance(value, composedType.toJavaClass());
        writer.writeBoolean(isSingleton);
        if (isSingleton)
          {
            return; // No further action needed
          }
 
        TypeWrapper instanceType = ReferenceUtil.classOf(value);
        // The types are compared by reference, so a name is written whenever the runtime type is
        // not the declared wrapper.
        boolean requiresTypeDiscrimination = instanceType != composedType;

        // IndexedList values are encoded with the declared type's codec and no name, so read picks
        // that same codec.
        if (requiresTypeDiscrimination && isIndexedListType(composedType))
          {
            instanceType      = composedType;
            requiresTypeDiscrimination = false;
          }

        // Marker subtypes are written as their base type, and the flag is recomputed, so a base
        // type equal to the declared type needs no name.
        if (requiresTypeDiscrimination && InstanceRegistry.isSubtypeOf(instanceType, Conversions.getTypeInfo(Marker.class)))
          {
            instanceType               = instanceType.getBaseType();
            requiresTypeDiscrimination = instanceType != composedType;
          }

        writer.writeBoolean(requiresTypeDiscrimination);
        if (requiresTypeDiscrimination)
          {
            writer.writeString(instanceType.describe());
          }

        // The codec comes from the type after the adjustments above, which matches the type read
        // resolves from the name or from the reference type.
        Registry.resolveCodec(instanceType).write(value, writer);
      }

    private ReferenceResolver()
      {
      }
  }
