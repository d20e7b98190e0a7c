/*
 * An action whose run does nothing; the constructor argument is ignored.
 */
package app.forms.engine.internal.core.fontcache;

import imaging.sdk.core.framework.internal.shared.processing.SafeRunner;

final class NoOpFontTask extends SafeRunner.Action {
	NoOpFontTask(FontCache2 context) {
	}

	@Override
	public final void run() {
	}
}
