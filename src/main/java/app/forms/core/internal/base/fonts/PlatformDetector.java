package app.forms.core.internal.base.fonts;

import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.runtime.timer.LocaleThread;

public class PlatformDetector {
	/**
	 * Culture information for the current culture of the current thread.
	 */
	private static final CharsetUtil EN_US_LOCALE = LocaleThread.getCurrent().getCulture();
	/**
	 * Culture information for en-nz.
	 */
	private static final CharsetUtil DEFAULT_LOCALE = new CharsetUtil("en-nz");

	/**
	 * Returns an identifier value for the operating system platform:
	 * 0 for Windows, 2 for macOS and 1 for any other system.
	 */
	public static int getPlatform() {
		// Codes 0 to 3 map to Windows, 6 to macOS and every other code to the Unix-like branch.
		int code = FolderLocator.detectLocation().getPlatformId();

		if (code == 0 || code == 1 || code == 2 || code == 3) {
			return 0;
		}
		if (code == 6) {
			return 2;
		}

		return 1;
	}
}
