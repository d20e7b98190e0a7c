package app.forms.imaging.internal.common.core.loaders;

import app.forms.imaging.tiff.field.TagField;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;

/**
 * Accepts only fields with tag 258. Anything that is not a TagField makes the cast throw.
 */
final class CodeFilter258 extends AbstractPixelFilter<TagField>
{
    CodeFilter258(SizeCommand chain)
    {}

    @Override
    public final boolean accepts(Object data)
    {
        return ((TagField)data).getTag() == 258; 
    }
}
