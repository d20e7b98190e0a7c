/*
 * Wraps a 44-byte block: a short at offset 2 read as the enabled flag, then four 10-byte channels
 * starting at offset 4. The default constructor puts 100 in byte 1, 3, 5 or 7 of channels 0 to 3.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.runtime.system.core.convert.ByteStream;
import app.forms.core.exceptions.LoadException;

public final class MixerResource extends RawDataBlock {
	public MixerResource() {
		setData(new byte[44]);
		setChannel(0, new byte[] {0, 100, 0, 0, 0, 0, 0, 0, 0, 0});
		setChannel(1, new byte[] {0, 0, 0, 100, 0, 0, 0, 0, 0, 0});
		setChannel(2, new byte[] {0, 0, 0, 0, 0, 100, 0, 0, 0, 0});
		setChannel(3, new byte[] {0, 0, 0, 0, 0, 0, 0, 100, 0, 0});
	}

	public MixerResource(byte[] rawData) {
		setData(rawData);
	}

	/**
	 * Only indexes above 3 are rejected here; a negative index reaches System.arraycopy, which
	 * throws for the negative offset.
	 */
	private static void checkChannel(int value) {
		if (value > 3) {
			throw new LoadException("Mixr resource has no more than 4 channels. Index of First channel is 0");
		}
	}

	public final boolean isEnabled() {
		return ByteStream.toBooleanFromInt16(ByteUtils.readShort(getData(), 2));
	}

	public final void setChannel(int index, byte[] value) {
		checkChannel(index);
		// Copies exactly 10 bytes, so value must hold at least that many.
		System.arraycopy(value, 0, getData(), index * 10 + 4, 10);
	}

	@Override public final int getDataLength() {
		return getData() != null ? getData().length : 0;
	}

	/** Get a byte array representing one of the channels in this resource. There are 4 channels,
	 * and the index of the first channel is 0. */
	public final byte[] getChannel(int index) {
		checkChannel(index);
		byte[] channel = new byte[10];
		// Returns a copy, so changing it leaves the block unchanged until setChannel is called.
		System.arraycopy(getData(), index * 10 + 4, channel, 0, 10);
		return channel;
	}

	/** Get the key of this block. */
	@Override public final int getId() { return 1835628658; }
}
