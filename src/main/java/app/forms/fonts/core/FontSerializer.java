/*
 * Rewrites each run of a font state through a writing-mode CffDictOperators aimed at the given
 * table and packs the results into one byte array. Runs come from findRun by index, and each
 * rewritten header is appended to a ChunkWriter. GlyphWriter then writes that writer's block into
 * a memory buffer.
 */
package app.forms.fonts.core;

final class FontSerializer {
	public FontSerializer() {
	}

	public static byte[] serialize(EmptyTable table, FontTableState state) {
		ChunkWriter writer = new ChunkWriter(state.getFlags());
		int offset = 0;
		int length = 0;
		for (int i = 0; i < state.getCount(); i++) {
			// findRun reports offset and length through one-element arrays used as out parameters.
			int[] offsetRef = new int[] { offset };

			int[] lengthRef = new int[] { length };

			state.findRun(i, offsetRef, lengthRef);
			offset = offsetRef[0];
			length = lengthRef[0];

			FontProgram pr = new TokenEditor();
			CffDictOperators gh = new CffDictOperators(pr, new CharStringState(), true);
			gh.setTarget(table);
			pr.setListener(gh);
			pr.setBuffers(new BufferStack(state.getBuffer(), offset,
					length));

			gh.getHeader().seek(0L, 0);
			gh.getHeader().flush();
			writer.write(gh.getHeader().toByteArray());
		}

		app.forms.core.internal.platform.system.io.ByteBuffer2 memoryStream = new app.forms.core.internal.platform.system.io.ByteBuffer2();
		try {
			OutputEncoder binaryWriter = new OutputEncoder(memoryStream);
			new GlyphWriter(binaryWriter).write(writer.toBlock(),
					0L);
			memoryStream.flush();
			return memoryStream.toByteArray();
		} finally {
			memoryStream.dispose();
		}

	}
}
