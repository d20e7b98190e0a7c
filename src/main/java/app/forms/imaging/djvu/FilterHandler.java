/*
 * Pixel filter over parsed chunk nodes whose accepts test passes only for FormNode instances.
 */
package app.forms.imaging.djvu;

import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.docs.formats.djvu.parser.core.chunks.BaseNode;
import app.docs.formats.djvu.parser.core.chunks.FormNode;

final class FilterHandler extends AbstractPixelFilter<BaseNode> {
   FilterHandler(PageView view) {
   }

   @Override
   public final boolean accepts(Object node) {
      // The cast comes first, so a non-BaseNode argument throws ClassCastException instead of
      // returning false.
      return Conversions.isInstanceOf((BaseNode)node, FormNode.class);
   }
}
