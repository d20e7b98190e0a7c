/*
 * When run, calls FontCache2.purge on the stored path.
 */
package app.forms.engine.internal.core.fontcache;

import imaging.sdk.core.framework.internal.shared.processing.SafeRunner;

final class FontPurgeTask extends SafeRunner.Action {
	private String path;

	FontPurgeTask(String string) {
		this.path = string;
	}

	@Override
	public final void run() {
		FontCache2.purge(this.path);
	}
}
