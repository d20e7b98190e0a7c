/*
 * Keeps one shared map from type to Codec and builds codecs on demand. Codecs enter it through
 * register, registerCodec or resolveCodec. resolveCodec first normalizes the type, then returns a
 * cached codec, or builds, caches and returns a new one. Value types get an ArrayCodec. Bound
 * indexed-list types get a ForwardingCodec whose delegates call FileBackedList's reflected
 * Serialize and Deserialize. The static initializer creates the map before running three adapter
 * registrars.
 */
package app.library.core.engine.components.impl.serialization;

import app.forms.imaging.core.BitFlags;
import app.forms.imaging.core.NamedOption;
import app.forms.core.engine.base.serializers.AdapterRegistry;
import app.forms.core.engine.base.serializers.PrimitiveAdapterRegistrar;
import app.forms.core.engine.base.serializers.TypeAdapterRegistrar;
import sdk.core.framework.graphics.internal.common.memory.LockedMap;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.lib.core.document.runtime.system.util.InstanceRegistry;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.serialization.ReferenceResolver;
import app.forms.core.platform.runtime.reflection.ExecutableSignature;
import app.forms.core.runtime.internal.common.storage.ArrayCodec;
import app.forms.core.runtime.internal.common.storage.FileBackedList;
import app.forms.core.runtime.internal.common.storage.ForwardingCodec;
import app.forms.core.runtime.internal.common.storage.Marker;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

public final class Registry
{
    /**
     * Entries are added with tryPut, both by explicit registration and by resolveCodec after a
     * cache miss.
     */
    public static final LockedMap<TypeWrapper, Codec> REGISTRY;
    
    /**
     * Wraps the writer and reader pair in a ForwardingCodec and stores it under the class's type
     * info.
     */
    public static <T> void register(final Class<T> type, final Writer wrapper, final Reader reader) {
        registerCodec(type, new ForwardingCodec(wrapper, reader));
    }
    
    /**
     * Throws ManagedException when a type has no cached codec and is neither a value type nor a
     * bound indexed-list type.
     */
    public static Codec resolveCodec(TypeWrapper type) {
        // unwrap system objects and marker subtypes down to the type that carries the codec
        while (true) {
            if (type.isSystemObject()) {
                type = BitFlags.typeOf(type);
            }
            else {
                // The loop stops at the first type that is neither a system object nor a Marker
                // subtype, moving one base type per pass.
                if (!InstanceRegistry.isSubtypeOf(type, Conversions.getTypeInfo(Marker.class))) {
                    break;
                }
                type = type.getBaseType();
            }
        }
        final LockedMap<TypeWrapper, Codec> registry = Registry.REGISTRY;
        final Codec forwardingProvider = (Codec)registry.get(type);
        if (forwardingProvider != null) {
            return forwardingProvider;
        }
        Codec codec;
        if (type.isValueType()) {
            codec = new ArrayCodec(type);
        }
        else {
            // Unbound reference types fail here with a message naming the type; the indexed-list
            // check only runs for bound types.
            if (!type.isBoundFlagSet()) {
                throw new ManagedException(StringUtils2.format("There is no registered object serializers for the type \"{0}\" in serializer factory.", type));
            }
            if (!ReferenceResolver.isIndexedListType(type)) {
                throw new ManagedException("Error during serialization. Please contact the developers.");
            }
            // E is the first generic argument of the requested type, so a list of Foo yields
            // FileBackedList<Foo>.
            final TypeWrapper list = Conversions.getTypeInfo(FileBackedList.class).makeGenericType(new TypeWrapper[] { type.getGenericArgs()[0] });
            final ExecutableSignature[] serializeFunction = { list.declareField("Serialize", 24) };
            final ExecutableSignature[] deserializeFunction = { list.declareField("Deserialize", 24) };
            codec = new ForwardingCodec(new SerializeDelegate(serializeFunction), new DeserializeDelegate(deserializeFunction));
        }
        // Caches the built codec so later calls for this type return it from the lookup instead of
        // rebuilding.
        registry.tryPut(type, codec);
        return codec;
    }
    
    /**
     * Uses the same tryPut insert as resolveCodec, keyed by the type info from Conversions.
     */
    public static <T> void registerCodec(final Class<T> type, final Codec codec) {
        final TypeWrapper wrapper = Conversions.getTypeInfo(type);
        Registry.REGISTRY.tryPut(wrapper, codec);
    }
    
    static {
        // The map is created before the registrars run, so anything they register lands in it.
        REGISTRY = new LockedMap();
        PrimitiveAdapterRegistrar.registerPrimitiveAdapters();
        TypeAdapterRegistrar.registerAdapters();
        AdapterRegistry.registerAdapters();
    }
    
    /**
     * Reader and Writer are the callback halves a ForwardingCodec is built from;
     * DeserializeDelegate and SerializeDelegate implement them.
     */
    public abstract static class Reader extends NamedOption
    {
        public abstract Object invoke(final BinaryReader p0);
    }
    
    public abstract static class Writer extends NamedOption
    {
        public abstract void invoke(final Object p0, final BinaryWriter p1);
    }
}
