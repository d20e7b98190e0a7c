package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

/** Pair of shorts. */
public class ShortPairResource extends RawDataBlock {
	public ShortPairResource() {
		setData(new byte[8]);
	}

	public ShortPairResource(byte[] rawData) {
		if (rawData.length != 8) {
			throw new ManagedException("Invalid brit Resource value");
		}
		setData(rawData);
	}

	/** The second short in the pair. */
	public final short getSecondValue() {
		return ByteUtils.readShort(getData(), 2);
	}

	/** The first short in the pair. */
	public final short getFirstValue() {
		return ByteUtils.readShort(getData(), 0);
	}

	@Override public final int getDataLength() {
		return getData() != null ? getData().length : 0;
	}

	/** Get the key of this block. */
	@Override public final int getId() { return 1651665268; }
}
