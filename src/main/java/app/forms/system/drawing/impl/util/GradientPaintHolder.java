/*
 * Encodes a bitmap as a JPEG into a caller's stream, with encoder parameters chosen by a type
 * code, and keeps any converted copy of the bitmap so it can be released later. setupGradient
 * converts the bitmap when needed, builds a one- or two-entry parameter table, encodes, and then
 * records ownership. dispose frees only an owned copy, and only once.
 */
package app.forms.system.drawing.impl.util;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.imaging.drawing.core.image.EntryTable;
import app.forms.imaging.drawing.core.image.FormatGuid;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.imaging.drawing.core.image.MetafileInfo;
import app.forms.imaging.drawing.core.image.ObjectEntry;
import app.forms.engine.runtime.internal.common.imaging.CodecLookup;
import app.forms.engine.runtime.internal.common.imaging.MonochromeConverter;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.NoOp;

public class GradientPaintHolder implements Disposable2 {
	private int shaderType;
	private EntryTable entryTable;
	private AbstractImageEncoder shader;
	/**
	 * True only when setupGradient encoded a converted copy rather than the caller's bitmap.
	 */
	private boolean ownsShader;
	private boolean disposed = false;
	private static final Hashtable2 valueMap = new Hashtable2();

	// maps the requested type to the value passed to the encoder
	static {
		valueMap.put(1, 6);
		valueMap.put(2, 5);
		valueMap.put(5, 2);
		valueMap.put(3, 3);
		valueMap.put(4, 4);
	}

	// types 2, 3 and 4 need the bitmap converted unless it already has pixel format 196865
	private static BufferedBitmap wrapShader(BufferedBitmap shader, int type) {
		boolean newWrapper = type == 2 || type == 3 || type == 4;
		// Other types, and bitmaps already in that format, come back as the same object, which
		// lets setupGradient tell an owned copy by identity.
		return newWrapper && shader.getPixelFormat() != 196865
				? new MonochromeConverter().toBitmap(shader)
				: shader;
	}

	public void setupGradient(BufferedBitmap shader, AbstractStream stream, int type, boolean firstColorExists) {
		this.shaderType = type;
		this.shader = wrapShader(shader, type);
		MetafileInfo encoder = CodecLookup.lookup(ImageFormat.getJpeg());
		// The type is looked up in valueMap, so only types 1 to 5 have a value; for example, type
		// 1 yields 6 and type 5 yields 2.
		ObjectEntry entry = new ObjectEntry(FormatGuid.formatId2, (Integer) valueMap.get(type));
		EntryTable entryTable = null;
		if (firstColorExists) {
			entryTable = new EntryTable(2);
			// With firstColorExists, a fixed formatId6 entry comes first and the type entry
			// second; otherwise the type entry is the only one.
			entryTable.getEntries()[0] = new ObjectEntry(FormatGuid.formatId6, 18);
			entryTable.getEntries()[1] = entry;
		} else {
			entryTable = new EntryTable();
			entryTable.getEntries()[0] = entry;
		}

		this.entryTable = entryTable;
		this.shader.encode(stream, encoder, entryTable);
		// a converted copy is owned here and released on dispose
		this.ownsShader = !(this.shader == shader);
	}

	@Override
	public void dispose() {
		// The flag makes repeated calls harmless, and the caller's own bitmap is never disposed
		// here.
		if (!this.disposed) {
			if (this.ownsShader && this.shader != null) {
				this.shader.dispose();
				this.shader = null;
			}

			this.disposed = true;
		}

		NoOp.accept(this);
	}
}
