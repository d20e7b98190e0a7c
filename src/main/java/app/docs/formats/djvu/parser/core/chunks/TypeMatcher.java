/*
 * Filter that accepts exactly the nodes that are StringBox instances. The ContainerBox passed to
 * the constructor is ignored, and each item must be a BaseNode for the cast to succeed.
 */
package app.docs.formats.djvu.parser.core.chunks;

import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.forms.core.common.lang.base.types.Conversions;

final class TypeMatcher extends AbstractPixelFilter<BaseNode>
{

    TypeMatcher(ContainerBox containerBox) {
    }

    @Override
    public final boolean accepts(Object item) {
        return Conversions.isInstanceOf((BaseNode) item, StringBox.class);
    }
}
