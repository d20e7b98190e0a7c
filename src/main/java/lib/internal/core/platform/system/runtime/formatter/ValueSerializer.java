/*
 * Base for serializers that write a type's layout and its field values through a StreamWriter and
 * a BinaryWriter; subclasses set name and signature, and sameAs reports whether two layouts match.
 */
package lib.internal.core.platform.system.runtime.formatter;

import app.forms.port.system.core.io.BinaryWriter;

abstract class ValueSerializer {
	public String name;
	public String signature;

	public abstract void writeValues(StreamWriter writer, BinaryWriter data, boolean flag);

	public abstract void readValues(StreamWriter writer, BinaryWriter data);

	public abstract void writeFields(StreamWriter writer, BinaryWriter data, Object value);

	/**
	 * By default every serializer matches any other; subclasses narrow this.
	 */
	public boolean sameAs(ValueSerializer other) {
		return true;
	}

	public abstract boolean isContainer();
}
