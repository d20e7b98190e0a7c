/*
 * Hands out a newly built PageRef each time a ValueSupplier value is requested.
 */
package imaging.engine.lib.core.internal.codecs.dicom;

import app.forms.core.common.lang.base.types.ValueSupplier;

final class PageFactory implements ValueSupplier<PageRef>
{
    @Override
    public final Object get()
    {
        // Each call constructs a separate instance, so no PageRef is shared between callers.
        return new PageRef();
    }
}
