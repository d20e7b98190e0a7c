/*
 * Builds a metadata resource whose body is a header string, a ClassId and a map of keyed entries,
 * starting with one DoubleNode per fixed key. When built from bytes, it writes and sizes itself
 * from those bytes instead of the map. addEntry replaces any entry under the same key, so adding
 * one keyed layerTime overrides the default.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.DoubleNode;
import app.forms.imaging.layers.PsdResource;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;

public class MetadataBlock extends PsdResource
{
	private ClassId metadata;
	private String header;
	/**
	 * The fixed keys created by initialize; entries added under other keys through addEntry are
	 * written along with them from the map.
	 */
	private String[] keys = new String[] { "layerTime" };
	private ObjectMap<String, KeyedEntry> entries =
			new ObjectMap<String, KeyedEntry>(keys.length);
	private byte[] rawData;

	public MetadataBlock()
	{
		initialize();
	}

	public MetadataBlock(byte[] rawData)
	{
		initialize();
		// Assigned after initialize, which clears rawData, so the given bytes survive.
		this.rawData = rawData;
	}

	private void initialize()
	{
		header = "\0";
		metadata = new ClassId("metadata");
		for (int x = 0; x < keys.length; ++x)
		{
			String k = keys[x];
			entries.put(k, new DoubleNode(new ClassId(k)));
		}

		// layerTime defaults to the current time in seconds since the Unix epoch
		double unix = BlockCodec.subtract(BlockCodec.now(),
				new BlockCodec(1970, 1, 1, 0, 0, 0, 1L))
				.totalSeconds();
		((DoubleNode) entries.get("layerTime")).setValue(unix);

		if (rawData != null)
			rawData = null;
	}


	@Override
	public final void write(PixelStreamWrapper stream, int writeMode)
	{
		// The header is written here directly rather than through writeHeader, with the data
		// length as an 8-byte long.
		byte[] sig = ByteUtils.intToBytes(0x3842494D);
		byte[] resId = ByteUtils.intToBytes(0x63757374);

		stream.writeBytes(sig);
		stream.writeBytes(resId);
		stream.writeBytes(ByteUtils.longToBytes(getDataLength()));
		// Taken after the length field so that padding covers only the body.
		long dataStart = stream.getPosition();

		if (rawData != null)
			stream.writeBytes(rawData);
		else
		{
			stream.writeBytes(ByteUtils.intToBytes(16));
			PsdIo.writeUnicodeWithLength(stream, header);
			metadata.writeTo(stream);
			stream.writeBytes(ByteUtils.intToBytes(entries.size()));
			ObjectMap.MapIterator wi = entries.iterator();
			try
			{
				while (wi.hasNext())
					((KeyedEntry) wi.next().getValue()).write(stream);
			}
			finally
			{
				// The iterator is disposed in finally when it is a Disposable2, even if an entry's
				// write throws.
				if (Conversions.isTypedIterator(wi, Disposable2.class))
				{
					wi.dispose();
				}
			}
			Alignment.padTo(stream, dataStart);
		}
	}

	public final void addEntry(KeyedEntry entry)
	{
		entries.put(entry.getKey().asString(), entry);
	}

	@Override
	public final int getSignature()
	{
		return 0x3842494D;
	}

	@Override
	public final int getDataLength()
	{
		if (rawData != null)
			return rawData.length;
		// Each non-null entry adds 2 bytes plus its payload size; with only layerTime this is
		// metadata.length() + 12 + 2 + that entry's payload, then aligned.
		int len = metadata.length() + 8 + 4;
		if (entries != null)
		{
			ObjectMap.MapIterator mi = entries.iterator();
			try
			{
				while (mi.hasNext())
				{
					Entry entry = mi.next();
					if (entry.getValue() != null)
						len += 2 + ((KeyedEntry) entry.getValue()).payloadSize();
				}
			}
			finally
			{
				if (Conversions.isTypedIterator(mi, Disposable2.class))
				{
					mi.dispose();
				}
			}
		}
		return Alignment.align(len);
	}

	public final void setHeader(String hdr, ClassId node)
	{
		this.header = hdr;
		this.metadata = node;
	}

	@Override
	public final int getId()
	{
		return 0x63757374;
	}
}
