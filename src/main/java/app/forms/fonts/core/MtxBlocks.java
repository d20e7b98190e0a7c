/*
 * Splits a raw version-3 table into three byte blocks using two offsets from its header. The
 * directory runs from byte 10 to the second offset, and codeBlock from the second offset to the
 * third. dataBlock runs from the third offset to the end.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;

final class MtxBlocks {
	private TableHeader header;

	public byte[] directory;

	public byte[] codeBlock;

	public byte[] dataBlock;

	public MtxBlocks(byte[] rawTable) {
		app.forms.core.system.base.diagnostics.Assert.assertTrue(rawTable != null,
				"Data can not be null");
		header = new TableHeader(rawTable);
		// Any version other than 3 is rejected before the offsets are used.
		if ((header.version != 3)) {
			throw new app.forms.runtime.core.system.InvalidOperationException(
					("Mtx font version is incorrect. Supported '3' but was " + (int) header.version));
		}

		int ThirdBlockOffset_local = header.thirdBlockOffset;
		int SecondBlockOffset_local = header.secondBlockOffset;
		// Equal offsets are rejected too, so codeBlock always holds at least one byte.
		if ((ThirdBlockOffset_local <= SecondBlockOffset_local)) {
			throw new app.forms.runtime.core.system.InvalidOperationException(
					"Incorrect structure of Mtx font. CodeBlockOffset less or equal to DataBlockOffset.");
		}

		// The first 10 bytes are skipped as header; with a 100-byte table, second offset 30 and
		// third offset 60, the blocks get 20, 30 and 40 bytes.
		this.directory = new byte[SecondBlockOffset_local - 10];

		this.codeBlock = new byte[ThirdBlockOffset_local - SecondBlockOffset_local];

		// A third offset beyond the table length gives a negative size, and the allocation throws.
		this.dataBlock = new byte[rawTable.length
				- ThirdBlockOffset_local];

		app.forms.runtime.core.system.MemoryCopier.copy(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(rawTable),
				10,
				app.forms.common.runtime.interop.system.core.ArrayBase.asArray(this.directory), 0, this.directory.length);
		app.forms.runtime.core.system.MemoryCopier.copy(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(rawTable),
				header.secondBlockOffset,
				app.forms.common.runtime.interop.system.core.ArrayBase.asArray(this.codeBlock), 0, this.codeBlock.length);
		app.forms.runtime.core.system.MemoryCopier.copy(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(rawTable),
				header.thirdBlockOffset,
				app.forms.common.runtime.interop.system.core.ArrayBase.asArray(this.dataBlock), 0, this.dataBlock.length);
	}
}
