/*
 * Collects font file paths into a shared list. It adds each file in the directory whose lowercased
 * name ends in .ttf, .otf or .ttc, then passes each subdirectory to FontCache2.collectFontFiles
 * with the same list.
 */
package app.forms.engine.internal.core.fontcache;

import app.forms.core.collections.ResizableList;
import app.forms.port.system.core.io.DirectoryInfo;
import app.forms.port.system.core.io.FileInfo;
import app.forms.port.system.core.io.FileSystemInfo;
import imaging.sdk.core.framework.internal.shared.processing.SafeRunner;

final class FontDirectoryScanTask extends SafeRunner.Action {
	private String path;
	private ResizableList target;

	FontDirectoryScanTask(String filePath, ResizableList results) {
		path = filePath;
		target = results;
	}

	@Override
	public final void run() {
		DirectoryInfo directory = new DirectoryInfo(this.path);
		FileInfo[] info = directory.getFiles();
		for (FileSystemInfo file : info) {
			// The lowercased file name is checked for a ".ttf", ".otf" or ".ttc" suffix.
			String ext = file.getName().toLowerCase();
			if (ext.endsWith(".ttf") || ext.endsWith(".otf") || ext.endsWith(".ttc")) {
				// The file's original path is stored rather than the lowercased name, so the case
				// of stored paths is preserved.
				this.target.add(file.getOriginalPath());
			}
		}
		// Files of this directory are added before any found in its subdirectories.
		DirectoryInfo[] dicInfo = directory.getDirectories();
		for (DirectoryInfo info2 : dicInfo) {
			FontCache2.collectFontFiles(info2.getOriginalPath(), this.target);
		}
	}
}
