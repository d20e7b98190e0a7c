package app.forms.imaging.internal.common.core.loaders;

import app.forms.imaging.tiff.TiffField;
import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;

/**
 * Accepts only fields with tag 258. Anything that is not a TiffField makes the cast throw.
 */
final class CodeFilter258 extends AbstractPixelFilter<TiffField>
{
    CodeFilter258(SizeCommand chain)
    {}

    @Override
    public final boolean accepts(Object data)
    {
        return ((TiffField)data).getTag() == 258; 
    }
}
