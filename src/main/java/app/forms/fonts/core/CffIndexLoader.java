/*
 * Reads an index from the stream into a FontTableState. It reads a 16-bit count, then an
 * offset-size byte, then count+1 offsets of that size, then the data block they point into.
 */
package app.forms.fonts.core;

final class CffIndexLoader
{
	private StreamReader reader;

	public CffIndexLoader(StreamReader reader)
	{
		this.reader = reader;
	}

	final void readIndex(FontTableState state)
	{
		state.setOffset(reader.position());
		state.setCount(reader.readUShortAlt());

		// A zero count reads nothing more, leaving flags, indices and buffer unset.
		if (state.getCount() > 0)
		{
			state.setFlags(reader.readByte());
			state.setIndices(new int[state.getCount() + 1]);

			for (int i = 0; i <= state.getCount(); i++)
			{
			    state.getIndices()[i] = reader.readBigEndian(state.getFlags() & 0xFF);
			}

			// The data size is the last offset minus one, so offsets 1, 4, 9 give an 8-byte block.
			state.setBuffer(new byte[state.getIndices()[state.getIndices().length - 1] - 1]);

			for (int i = 0; i < state.getBuffer().length; i++)
			{
			    state.getBuffer()[i] = reader.readByte();
			}
		}

		state.setLength(reader.position() - 1);
	}
}
