/*
 * Walks the fields of an OS/2 table once to capture the version, panose bytes, the unicodeRange
 * bytes and fsSelection. The walk also checks that the layout implied by the version consumes the
 * data exactly. The setter patches the stored bytes through the base class and keeps the cached
 * value in step.
 */
package app.forms.fonts.core;

/**
 * The 'OS/2' table as a TableBuilder: reads the table's bytes and rewrites fsSelection in place.
 */
final class Os2TableBuilder extends TableBuilder {
	private byte[] panose;

	private byte[] unicodeRange;

	private int version;

	private short fsSelection;

	public Os2TableBuilder(byte[] data) {
		super("OS/2", data);
		ByteReader r = new ByteReader(data);
		version = r.readUShort();
		r.readShort();
		r.readUShort();
		r.readUShort();
		r.readUShort();
		r.readShort();
		r.readShort();
		r.readShort();
		r.readShort();
		r.readShort();
		r.readShort();
		r.readShort();
		r.readShort();
		r.readShort();
		r.readShort();
		r.readShort();
		panose = new byte[10];
		for (int i = 0; i < app.forms.common.runtime.interop.system.core.ArrayBase.asArray(panose).getTotalLength(); i++) {
			panose[i] = r.readByte();
		}

		r.readIntParts();
		r.readIntParts();
		r.readIntParts();
		r.readIntParts();
		unicodeRange = new byte[4];
		for (int i = 0; i < app.forms.common.runtime.interop.system.core.ArrayBase.asArray(unicodeRange).getTotalLength(); i++) {
			unicodeRange[i] = r.readByte();
		}

		r.readUShort();
		r.readUShort();
		r.readUShort();
		r.readShort();
		fsSelection = r.readShort();
		r.readShort();
		r.readUShort();
		r.readUShort();
		// The version is masked to its unsigned 16-bit value. Version 1 adds two readIntParts
		// fields, and version 2 or later adds five 16-bit fields more.
		if ((version & 65535) > 0) {
			r.readIntParts();
			r.readIntParts();
			if ((version & 65535) > 1) {
				r.readShort();
				r.readShort();
				r.readUShort();
				r.readUShort();
				r.readUShort();
			}

		}

		// Extra bytes and short data both fail here, for example a version 0 table with trailing
		// data.
		if ((r.getPosition() != data.length)) {
			throw new app.forms.runtime.core.system.InvalidOperationException("Incorrect length of 'OS/2' table");
		}

	}

	/**
	 * Offset 70 must match where the read sequence above reaches fsSelection, so any change to
	 * that field walk means changing this offset too.
	 */
	public final void setFsSelection(short value) {
		writeShort(70, value);
		fsSelection = value;
	}

	public final short getFsSelection() {
		return fsSelection;
	}
}
