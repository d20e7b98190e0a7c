/*
 * Accepts a chunk node only when it is a LinkNode; PageView.getTextureSize passes it with the FG44
 * id to ElementPicker.findMatch and casts the match to LinkNode.
 */
package app.forms.imaging.djvu;

import app.docs.formats.djvu.parser.core.chunks.BaseNode;
import app.docs.formats.djvu.parser.core.chunks.LinkNode;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.forms.core.common.lang.base.types.Conversions;

final class BackgroundMatcher
	extends AbstractPixelFilter<BaseNode> {
    /**
     * The page is not kept, so matching depends only on the node's type.
     */
    BackgroundMatcher(final PageView page) {
    }

    @Override
    public final boolean accepts(final Object o) {
	final BaseNode item = (BaseNode) o;
	return Conversions.isInstanceOf(item, LinkNode.class);
    }
}
