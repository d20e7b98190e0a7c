package imaging.engine.lib.core.internal.codecs.dicom;

import app.imaging.engine.image.raster.base.ComponentLookup.ValueSupplier;

final class PageFactory implements ValueSupplier<PageRef>
{
    @Override
    public final Object get()
    {
        return new PageRef();
    }
}
