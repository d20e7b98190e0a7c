/*
 * Deep-copies an object by serializing it into an in-memory byte stream with a binary formatter
 * and then deserializing it from that stream.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.runtime.platform.io.ByteArraySource;

public final class ObjectCloner {
	public static Object deepCopy(Object cloningObject) {
		if (cloningObject == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("cloningObject");
		} else {
			lib.internal.core.platform.system.runtime.formatter.BinaryFormatter formatter = new lib.internal.core.platform.system.runtime.formatter.BinaryFormatter();
			app.forms.runtime.platform.io.ByteArraySource memoryStream = new app.forms.runtime.platform.io.ByteArraySource();
			
			try {
				formatter.serialize(memoryStream, cloningObject);
				// Rewinds to the start so deserialization reads the bytes just written instead of
				// starting at the end.
				memoryStream.seek(0L, 0);
				return formatter.deserialize(memoryStream);
			} finally {
				// The stream is disposed whether the copy succeeds or throws.
				memoryStream.dispose();
			}
		}
	}
}
