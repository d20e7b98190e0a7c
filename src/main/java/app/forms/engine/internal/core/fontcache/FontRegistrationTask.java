/*
 * When a font matching the name and face index is found, stores the FontInfo in the cache's
 * substitutes under its family name and then calls prepare on the family; when none is found it
 * does nothing.
 */
package app.forms.engine.internal.core.fontcache;

import app.forms.engine.port.system.drawing.FontFamily;
import imaging.sdk.core.framework.internal.shared.processing.SafeRunner;

final class FontRegistrationTask extends SafeRunner.Action {
	private FontCache2 manager;
	private String fontName;
	private int faceIndex;
	private FontCache2 cache;
	private FontInfo info;

	FontRegistrationTask(FontCache2 fontManager, String name, int index, FontCache2 fontCache, FontInfo fontInfo) {
		manager = fontManager;
		fontName = name;
		faceIndex = index;
		cache = fontCache;
		info = fontInfo;
	}

	@Override
	public final void run() {
		FontFamily family = manager.findMatchingFont(fontName, faceIndex);
		if (family == null) {
			return;
		}
		cache.substitutes.put(info.getFamilyName(), info);
		family.prepare();
	}
}
