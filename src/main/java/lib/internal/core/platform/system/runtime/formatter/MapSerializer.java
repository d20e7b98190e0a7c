/*
 * Serializes a Bundle2 as a container whose layout is taken from the bundle at construction. The
 * constructor copies each entry's config type and name into parallel arrays in iteration order.
 * The write methods then emit those arrays in a fixed order, and writeFields writes each entry's
 * payload from a bundle passed at call time. sameAs decides whether two such layouts match.
 */
package lib.internal.core.platform.system.runtime.formatter;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.runtime.core.system.serialization.BundleIterator;
import app.forms.runtime.core.system.serialization.Bundle2;
import app.forms.runtime.core.system.serialization.Snapshot;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

final class MapSerializer extends ValueSerializer {
	private TypeWrapper[] keys;
	private String[] values;

	public MapSerializer(Bundle2 bundle) {
		super();

		this.keys = new TypeWrapper[bundle.size()];
		this.values = new String[bundle.size()];

		BundleIterator it = bundle.iterator();

		// Index i of keys and of values always describes the same entry, which sameAs depends on.
		for (int index = 0; it.hasNext(); index++) {
			Snapshot entry = it.nextEntry();
			this.keys[index] = entry.getConfig();
			this.values[index] = entry.getName();
		}

		this.name = bundle.getTypeName();
		this.signature = bundle.getLabel();
	}

	@Override
	public final void writeValues(StreamWriter writer, BinaryWriter data, boolean includeResources) {
		// Writes the count, then every name, then every type code, then every type's info;
		// anything reading this stream must follow the same three passes in the same order.
		data.writeInt32(keys.length);

		for (String value : values) {
			data.writeString(value);
		}

		for (TypeWrapper key : keys) {
			StreamWriter.writeTypeCode(data, key);
		}

		for (TypeWrapper key : keys) {
			writer.writeTypeInfo(data, key);
		}
	}

	@Override
	public final void readValues(StreamWriter writer, BinaryWriter data) {
		for (TypeWrapper key : keys) {
			TypeWrapper type = key;

			while (type.isValueType()) type = type.getGenericDefinition();
			
			writer.writeAssembly(data, type.getAssemblyInfo());
		}

	}

	@Override
	public final void writeFields(StreamWriter writer, BinaryWriter data, Object value) {
		// The value must be a Bundle2, or the cast throws ClassCastException; its entries are
		// written in iteration order.
		BundleIterator it = ((Bundle2) value).iterator();

		while (it.hasNext()) {
			Snapshot entry = it.nextEntry();
			writer.writeField(data, entry.getConfig(), entry.getPayload());
		}

	}

	@Override
	public final boolean sameAs(ValueSerializer other) {
		if (!(other instanceof MapSerializer)) {
			return false;
		}

		MapSerializer obj = ((MapSerializer) other);

		if (this.keys.length != obj.keys.length) {
			return false;
		}

		if (!StringUtils2.equalsSafe(this.name, obj.name)) {
			return false;
		}

		if (!StringUtils2.equalsSafe(signature, obj.signature)) {
			return false;
		}

		for (int index = 0; index < this.keys.length; ++index) {
			// Key types are compared by reference identity, while names are compared with
			// equalsSafe.
			if (this.keys[index] != obj.keys[index]) {
				return false;
			}

			if (!StringUtils2.equalsSafe(this.values[index], obj.values[index])) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final boolean isContainer() {
		return true;
	}

}
