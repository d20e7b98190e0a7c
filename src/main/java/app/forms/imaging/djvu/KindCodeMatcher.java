/*
 * Accepts a chunk node whose integer type code equals the DIRM chunk id.
 */
package app.forms.imaging.djvu;

import app.docs.formats.djvu.parser.core.chunks.BaseNode;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import lib.imaging.internal.core.formats.common.djvu.ChunkId;

final class KindCodeMatcher
	extends AbstractPixelFilter<BaseNode> {
    /**
     * The owner is not kept; the test uses only the node itself.
     */
    KindCodeMatcher(final DjvuDocument owner) {
    }

    @Override
    public final boolean accepts(final Object o) {
	final BaseNode item = (BaseNode) o;
	return item.getType() == ChunkId.DIRM.intValue();
    }
}
