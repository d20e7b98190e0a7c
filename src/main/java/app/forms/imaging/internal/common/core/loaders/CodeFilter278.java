package app.forms.imaging.internal.common.core.loaders;

import app.forms.imaging.tiff.field.TagField;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;

/**
 * Accepts only fields with tag 278. Anything that is not a TagField makes the cast throw.
 */
final class CodeFilter278 extends AbstractPixelFilter<TagField>
{
    CodeFilter278(PixelLoader chain)
    {}

    @Override
    public final boolean accepts(Object data)
    {
        return ((TagField)data).getTag() == 278;
    }
}
