package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

/** An entry of a ChannelTable, stored as ten raw bytes. */
public final class ChannelEntry {

	ChannelEntry(byte[] bytes) {
		super();
		this.data = bytes;
	}
	/** Listeners notified when this entry changes. */
	public final NamedItemList<ValueHandler> updateHandler = new EntryHolder(this);
	/** The raw data. */
	private byte[] data;

	//region Getters/Setters
	public final short getRepeatCount() { return ByteUtils.readShort(this.data, 2); }

	public final byte[] getBytes() { return this.data; }

	public final short getStartTime() { return ByteUtils.readShort(this.data, 0); }

	public final short getDelay() { return ByteUtils.readShort(this.data, 6); }

	public final short getEndTime() { return ByteUtils.readShort(this.data, 4); }

	public final short getEndOffset() { return ByteUtils.readShort(this.data, 8); }
	//endregion
}
