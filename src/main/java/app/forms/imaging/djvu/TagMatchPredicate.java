package app.forms.imaging.djvu;

import app.forms.imaging.core.base.EmfPlusIntArrayCodec.ChunkId;
import app.docs.formats.djvu.parser.core.chunks.BaseNode;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;

/**
 * Accepts chunks whose type is the NAVM chunk id.
 */
final class TagMatchPredicate extends AbstractPixelFilter<BaseNode> {
  TagMatchPredicate(DjvuDocument aSizedReferrer) {
  }

  @Override
  public final boolean accepts(BaseNode chunk) {
    return chunk.getType() == ChunkId.NAVM.intValue();
  }
}
