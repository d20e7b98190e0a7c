/*
 * Reports whether a font with the given name and face index is available, loading it from a file
 * when the first lookup fails. The file is copied into FontCache2.tempFontsDir under a name
 * prefixed with AppContext.newId(), loaded into manager.systemFonts, and then looked up again.
 */
package app.forms.engine.internal.core.fontcache;

import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.port.system.core.io.FileChecker;
import app.forms.port.system.core.io.FileSystem;
import imaging.sdk.core.framework.internal.shared.processing.SafeRunner;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class FontAvailabilityCheck extends SafeRunner.Producer<Boolean> {
	private FontCache2 manager;
	private String fontName;
	private int faceIndex;
	private String fileName;

	FontAvailabilityCheck(FontCache2 fontManager, String name, int index, String file) {
		manager = fontManager;
		fontName = name;
		faceIndex = index;
		fileName = file;
	}

	private Boolean resolveAvailability() {
		FontFamily family = manager.findMatchingFont(fontName, faceIndex);
		if (family == null) {
			// Any RuntimeException thrown by the copy, the load or the second lookup is swallowed,
			// so family stays null and the result is false.
			try {
				String localName = StringUtils2.concatObjects(AppContext.newId(),
						FileSystem.getFileName(fileName));
				String targetPath = FileSystem.combine(FontCache2.tempFontsDir, localName);
				// An existing copy at the target path is reused rather than copied again.
				if (!FileChecker.exists(targetPath)) {
					FileChecker.copy(fileName, targetPath, true);
				}
				manager.systemFonts.loadFont(targetPath);
				family = manager.findMatchingFont(fontName, faceIndex);
			} catch (RuntimeException ignored) {
			}
		}
		return family != null;
	}

	@Override
	public final Object produce() {
		return resolveAvailability();
	}
}
