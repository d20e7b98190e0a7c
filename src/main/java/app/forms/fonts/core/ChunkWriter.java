/*
 * Appends byte chunks to one buffer while recording cumulative end offsets, then packs the bytes,
 * offsets, chunk count and flags into a FontTableState.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.internal.platform.system.io.ByteBuffer2;

final class ChunkWriter
{
	private int totalLength = 0;

	private byte flags = 0;

	private ByteBuffer2 buffer;
	private NodeList2 offsets;

	public ChunkWriter(byte flags)
	{
		offsets = new NodeList2();

		buffer = new ByteBuffer2();

		this.flags = flags;
	}

	public final FontTableState toBlock()
	{
		FontTableState block = new FontTableState();

		buffer.closeStream();

		block.setBuffer(buffer.toByteArray());
		// Offsets start with a zero entry, so the count equals the number of chunks: chunks of 3
		// and 5 bytes give offsets 0, 3, 8 and a count of 2, while no writes at all give -1.
		block.setCount(offsets.size() - 1);

		block.setIndices(java.util.stream.IntStream.range(0, offsets.size()).map(i -> (Integer) offsets.get(i)).toArray());

		block.setFlags(flags);

		return block;
	}

	public final void write(byte[] bytes)
	{
		if (offsets.size() == 0)
			offsets.add(0);

		buffer.write(bytes, 0, bytes.length);

		offsets.add(totalLength += bytes.length);
	}
}
