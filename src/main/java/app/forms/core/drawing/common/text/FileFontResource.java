/*
 * Builds a private font collection from font files or in-memory buffers. Each public load call
 * parses its input into font sources, and loadSource turns each source into an AWT font. addFont
 * then registers that font with the local graphics environment and with this resource's registry.
 * The registry starts empty, and its family list is rebuilt after each added font under a lock on
 * the registry that getFontFaces also takes. Once release has cleared the registry, load calls
 * fail with an ArgumentException.
 */
package app.forms.core.drawing.common.text;

import app.forms.port.system.core.io.FileSystem;
import app.forms.engine.impl.core.fonts.FamilyNames;
import app.forms.engine.impl.core.fonts.FontLoader;
import app.forms.engine.impl.core.fonts.FontRegistry;
import app.forms.core.drawing.common.sources.DivideByZeroException;
import app.forms.document.text.fonts.opentype.BytesValue;
import app.forms.document.text.fonts.opentype.FallbackFontProvider;
import app.forms.document.text.fonts.opentype.FontSource;
import app.forms.document.text.fonts.opentype.StringEntry;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import vendor.shared.bundle.core.compat.dotnet.system.io.FileNotFoundException2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TickValue;
import java.awt.Font;
import app.forms.runtime.platform.io.AbstractStream;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Arrays;

public final class FileFontResource extends FontResource {

	/**
	 * Collects each loaded source in load order, and is handed to the registry as its fallback
	 * provider on every re-initialization.
	 */
	private FallbackFontProvider fontList = new FallbackFontProvider(new FontSource[0]);

	public FileFontResource() {
		handle = new FontRegistry(FamilyNames.newFamilyMap());
		handle.initialize(FamilyNames.createFamilies(handle.getFamilyMap(), this), fontList);
	}

	private void addFont(Font font, FontSource source) {
		if (handle == null) {
			throw new ArgumentException("Parameter is not valid");
		} else {
			GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
			
			// Registration and rebuilding share one lock, so getFontFaces, which takes the same
			// lock, reads families that match the registered fonts.
			synchronized(handle) {
				handle.registerFont(font);
				fontList.addSource(source);
				handle.initialize(FamilyNames.createFamilies(handle.getFamilyMap(), this),
							fontList);
			}
		}
	}

	private void loadSource(FontSource source) {
		try {
			// A string entry names a font file on disk; any other source supplies a stream.
			if (!(source instanceof StringEntry)) {
				AbstractStream stream = null;

				try {
					stream = source.getFontSource();
					addFont(FontLoader.loadFont(stream.asInputStream()), source);
				} finally {
					if (stream != null) {
						stream.dispose();
					}
				}
			} else {
				// Type 0 is Font.TRUETYPE_FONT, so a path source is read as TrueType.
				addFont(Font.createFont(0, new File(((StringEntry) source).getValue())), source);
			}
		} catch (ArgumentException e) {
			throw e;
		} catch (Exception e) {
			String message = source instanceof StringEntry
					? StringUtils2.format(
							"The specified font \'{0}\' is not supported or the font file cannot be found",
							((StringEntry) source).getValue())
					: "File not found";
			throw new FileNotFoundException2(message, e);
		}
	}

	@Override
	protected final void release(boolean disposing) {
		// Clearing the registry makes later loadFont, loadFromBuffer and getFontFaces calls throw
		// ArgumentException.
		handle = null;
		super.release(disposing);
	}

	public final void loadFont(String filename) throws FileNotFoundException2 {
		if (filename == null) {
			throw new ArgumentNullException("filename");
		} else if (handle == null) {
			throw new ArgumentException("Parameter is not valid");
		} else {
			// The name is resolved to a full path first, so error messages report the full path.
			String path = FileSystem.getFullPath(filename);
			StringEntry entry = new StringEntry(path);

			try {
				FontSource[] sources;
				int count = (sources = new DivideByZeroException().parse(entry)).length;

				for (int index = 0; index < count; ++index) {
					FontSource source = sources[index];
					loadSource(source);
				}

			} catch (Exception e) {
				throw new FileNotFoundException2(
						StringUtils2.format(
								"The specified font \'{0}\' is not supported or the font file cannot be found", path),
						e);
			}
		}
	}

	public final void loadFromBuffer(TickValue pointer, int length) {
		if (pointer == null) {
			throw new ArgumentException("Pointer can\'t be null");
		} else if (handle == null) {
			throw new ArgumentException("Parameter is not valid");
		} else {
			try {
				byte[] data = (byte[]) pointer.getValue().getData();
				// Only the first length bytes are used: a 100-byte array with length 60 is cut to
				// 60 bytes, while a larger length pads with zero bytes.
				if (data.length != length) {
					data = Arrays.copyOfRange(data, 0, length);
				}

				BytesValue bytes = new BytesValue(data);
				FontSource[] sources;
				int count = (sources = new DivideByZeroException()
						.parse(bytes)).length;

				for (int index = 0; index < count; ++index) {
					FontSource source = sources[index];
					this.loadSource(source);
				}
			} catch (Exception e) {
				throw new FileNotFoundException2("File not found", e);
			}
		}
	}
}
