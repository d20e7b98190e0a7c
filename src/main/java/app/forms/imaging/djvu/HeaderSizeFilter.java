/*
 * Filter that accepts a parsed node when its start position minus 8 equals the mode of the first
 * header given to the constructor.
 */
package app.forms.imaging.djvu;

import app.forms.core.headers.Header;
import app.docs.formats.djvu.parser.core.chunks.BaseNode;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;

final class HeaderSizeFilter extends AbstractPixelFilter {
  private Header[] aHeaderArray;

  HeaderSizeFilter(DjvuDocument aSizedReferrer, Header[] headers) {
    aHeaderArray = headers;
  }

  @Override
  public final boolean accepts(Object libraryDocument) {
    // An empty header array throws here. Example: a node starting at 40 matches a header mode of
    // 32.
    return ((BaseNode) libraryDocument).getStart() - 8L == aHeaderArray[0].getMode();
  }
}
