package app.forms.imaging.internal.common.core.loaders;

import app.forms.imaging.tiff.field.TagField;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;

/**
 * Accepts only fields with tag 283. Anything that is not a TagField makes the cast throw.
 */
final class CodeFilter283 extends AbstractPixelFilter<TagField>
{
    CodeFilter283(PixelLoader chain)
    {}
    
    @Override
    public final boolean accepts(Object data)
    {
        return ((TagField)data).getTag() == 283;
    }
}
