/*
 * Serializes a RegistryHolder by writing a presence flag and then handing its IndexedList to
 * FileBackedList.wrap with Playback as the element type. read rebuilds the list with
 * FileBackedList.open using the same element type and returns it inside an IndexedListHolder, not
 * a RegistryHolder.
 */
package app.core.engine.runtime.io.serial.adapters;

import app.core.engine.runtime.io.serial.holders.IndexedListHolder;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.runtime.internal.common.storage.FileBackedList;
import app.library.core.engine.components.impl.serialization.Codec;
import app.forms.core.model.Playback;
import app.forms.core.model.RegistryHolder;
import app.forms.core.collections.IndexedList;

public class WrapperAdapter implements Codec{

	@Override
	public final void write(Object value, BinaryWriter buffer) {
		// a leading flag tells the reader whether a value follows
		buffer.writeBoolean(value != null);
		if (value == null) {
			return;
		}
		RegistryHolder wrapper = (RegistryHolder) value;
		IndexedList list = wrapper.getRegistry();
		FileBackedList.wrap(Playback.class, list, buffer);
	}

	@Override
	public final Object read(BinaryReader buffer) {
		if (!buffer.readBoolean()) {
			return null;
		}
		// The same Playback class is passed here as to wrap in write.
		IndexedList list = FileBackedList.open(Playback.class, buffer);
		return new IndexedListHolder(list);
	}

}
