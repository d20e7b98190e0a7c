/*
 * Filter that accepts every page view except the document's active page. The active page is
 * compared by reference and read anew on each call.
 */
package app.forms.imaging.djvu;

import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;

final class NotEqualsPredicate extends AbstractPixelFilter<PageView> {
  private DjvuDocument aDjvuDocument;

  NotEqualsPredicate(DjvuDocument aSizedReferrer, DjvuDocument aDjvuDocument) {
    this.aDjvuDocument = aDjvuDocument;
  }

  @Override
  public final boolean accepts(Object pageView) {
    return pageView != aDjvuDocument.getActivePage();
  }
}
