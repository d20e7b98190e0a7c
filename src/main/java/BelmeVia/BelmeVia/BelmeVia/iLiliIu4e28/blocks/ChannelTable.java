package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.graphics.nodes.Size;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.forms.core.collections.ObjectMap;

/** Represents a table of entries. */
public class ChannelTable extends RawDataBlock {
	public ChannelTable() {
		setData(new byte[632]);
		ByteConverters.bigEndian.putShort((short)2, getData(), 0);

		//fill with 29 default records
		fillRecords(2, 29);

		byte[] nameBytes = Encoding.getEncodingByName("Latin1").encodeString("");
		byte[] lengthBytes = ByteUtils.shortToBytes((short)3);
		byte[] idBytes = ByteUtils.shortToBytes((short)0x3E);
		byte[] data = getData();
		System.arraycopy(nameBytes, 0, data, 292, nameBytes.length);
		System.arraycopy(lengthBytes, 0, data, 292 + nameBytes.length, lengthBytes.length);
		System.arraycopy(idBytes, 0, data, 292 + nameBytes.length + lengthBytes.length, idBytes.length);

		// fill the remaining 33 records
		fillRecords(292 + nameBytes.length + lengthBytes.length + idBytes.length, 33);
	}

	/** Instantiates a new instance. */
	public ChannelTable(byte[] rawData) {
		setData(rawData);
	}

	private void fillRecords(int start, int count) {
		byte[] template = new byte[10];
		template[3] = (byte)0xff;
		template[7] = (byte)0xff;
		template[9] = 100;
		byte[] data = getData();
		for (int i = 0; i < count; ++i) {
			int offset = start + (i * 10);
			System.arraycopy(template, 0, data, offset, 10);
		}
	}

	/** Stores entries by their index in the table. */
	private final ObjectMap<Integer, ChannelEntry> entriesByIndex = new ObjectMap<>();
	/** Stores indices by their entries. */
	final ObjectMap<ChannelEntry, Integer> indexByEntry = new ObjectMap<>();

	/** Get an entry by its index in this resource. */
	public final ChannelEntry getEntry(int i) {
		//get entry or build new one
		if (entriesByIndex.containsKey(i) && entriesByIndex.getItem(i) != null) {
			return entriesByIndex.getItem(i);
		}
		byte[] bytes = new byte[10];
		System.arraycopy(getData(), i * 10 + 2, bytes, 0, 10);
		ChannelEntry entry = new ChannelEntry(bytes);
		entry.updateHandler.add(new ItemUpdateListener(this));
		entriesByIndex.put(i, entry);
		indexByEntry.put(entry, i);
		return entry;
	}

	/** Size of the data, aligned. */
	@Override public final int getDataLength() { return Alignment.align(getData() != null ? getData().length : 0); }

	/** Get the key of this block. */
	@Override public final int getId() { return 1818588780; }
}
