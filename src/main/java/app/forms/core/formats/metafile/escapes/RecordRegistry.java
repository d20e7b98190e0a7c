/*
 * Chooses a codec for an escape function number. Numbers in the registry get an instance of their
 * codec type, created through ReflectionInvoker on each call; any other number falls back to a
 * BaseRecordCodec that copies the payload as raw bytes.
 */
package app.forms.core.formats.metafile.escapes;

import app.forms.core.collections.ObjectMap;
import app.forms.imaging.formats.codec.recordcodecs.GlyphRunBuilder;
import app.forms.common.runtime.interop.system.core.ReflectionInvoker;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.common.lang.base.types.Conversions;

public final class RecordRegistry {
	public static final app.forms.core.collections.ObjectMap<Integer, TypeWrapper> registry = new app.forms.core.collections.ObjectMap<Integer, TypeWrapper>();

	// Escape function numbers mapped to the codec types that handle them
	static {
		registry.addItem(15, Conversions.getTypeInfo(EnhancedMetafileEscapeCodec.class));
		registry.addItem(37, Conversions.getTypeInfo(GlyphRunBuilder.class));
	}

	public static BaseRecordCodec forType(int type) {
		if (registry.containsKey(type)) {
			// A registered type must extend BaseRecordCodec, or this cast throws
			// ClassCastException.
			return (BaseRecordCodec) ReflectionInvoker.invoke(registry.getItem(type));
		}

		return new BaseRecordCodec();
	}
}
