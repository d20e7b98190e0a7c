/*
 * Accepts only headers whose isPartial is true, which selects the directory entries that
 * DjvuDocument pairs with page containers; the owner argument is ignored.
 */
package app.forms.imaging.djvu;

import app.forms.core.headers.Header;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;

final class PageFilter extends AbstractPixelFilter<Header>
{
  PageFilter(DjvuDocument owner) {
    super();
  }

  @Override
  public final boolean accepts(Object obj)
  {
    Header record2 = (Header)obj;
    return record2.isPartial();
  }
}
