/*
 * When run, deletes the file at the stored path if it exists, so a missing file never reaches
 * FileChecker.delete.
 */
package app.forms.engine.internal.core.fontcache;

import app.forms.port.system.core.io.FileChecker;
import imaging.sdk.core.framework.internal.shared.processing.SafeRunner;

final class FontCacheCheckTask extends SafeRunner.Action {
	private String path;

	FontCacheCheckTask(String string) {
		this.path = string;
	}

	@Override
	public final void run() {
		if (FileChecker.exists(this.path)) {
			FileChecker.delete(this.path);
		}
	}
}
