package app.forms.imaging.djvu;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.runtime.timer.Task;

final class BackgroundUpdater extends Task {
    private DjvuDocument document;

    /**
     * Only the second document is kept; the owner argument is not stored.
     */
    BackgroundUpdater(final DjvuDocument owner,
	    final DjvuDocument document) {
	super();
	this.document = document;
    }

    /**
     * Loads the bitmaps of the previous and next pages
     */
    @Override
    public final void run() {
	// Errors are logged rather than thrown so a failing preload does not break the timer task.
	try {
	    final boolean ready = document.isDisposed();
	    // Preloads neighbouring page bitmaps only while the document is not disposed; each
	    // getPageBitmap call caches its result.
	    if (!ready) {
		final PageView previous = document.getPreviousPage();
		if (previous != null) {
		    previous.getPageBitmap();
		}
		final PageView next = document.getNextPage();
		if (next != null) {
		    next.getPageBitmap();
		}
	    }
	} catch (final Throwable e) {
	    Logger2.logLine("Error updating the background image!");
	    Logger2.logException(e);
	}
    }
}
