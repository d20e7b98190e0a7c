/*
 * Filter that accepts a node when Conversions.isInstanceOf reports it as a StatusRecord. The test
 * is a type check only, so no node fields are read.
 */
package app.forms.imaging.djvu;

import app.forms.core.common.lang.base.types.Conversions;
import app.docs.formats.djvu.parser.core.chunks.BaseNode;
import app.docs.formats.djvu.parser.core.chunks.StatusRecord;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;

final class TypeMatchPredicate extends AbstractPixelFilter<BaseNode> {
  TypeMatchPredicate(PageView aPageView) {
  }

  @Override
  public final boolean accepts(Object node) {
    return Conversions.isInstanceOf(node, StatusRecord.class);
  }
}
