/*
 * Base for the page producers that PageSource drives; advance fills the shared source's current
 * page and reports whether a page is available.
 */
package app.forms.core.internal.common.paging;

import app.forms.imaging.drawing.DisposableResource;

public abstract class PageLoader<T> extends DisposableResource {
    protected final PageSource<T> source;

    protected PageLoader(PageSource<T> source) {
        this.source = source;
    }

    public abstract boolean advance();
}
