/*
 * Filter that accepts only chunk nodes whose integer type equals ChunkId.NAVM's value. An argument
 * that is not a BaseNode fails the cast.
 */
package app.forms.imaging.djvu;

import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import app.docs.formats.djvu.parser.core.chunks.BaseNode;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;

final class TagMatchPredicate extends AbstractPixelFilter<BaseNode> {
  TagMatchPredicate(DjvuDocument aSizedReferrer) {
  }

  @Override
  public final boolean accepts(Object chunk) {
    return ((BaseNode) chunk).getType() == ChunkId.NAVM.intValue();
  }
}
