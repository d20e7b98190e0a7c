package app.forms.engine.internal.core.fontcache;

import app.forms.port.system.core.io.FileChecker;
import imaging.sdk.core.framework.internal.shared.processing.SafeRunner;

/**
 * Deletes the file at the given path; FontCache2.purge runs it so that a failure to delete is
 * reported to the runner rather than thrown.
 */
final class FileDeleteTask extends SafeRunner.Action {
	private String path;

	/**
	 * The path is only stored here; nothing is deleted until run is called.
	 */
	FileDeleteTask(String path) {
		this.path = path;
	}

	@Override
	public final void run() {
		FileChecker.delete(this.path);
	}
}
