/*
 * Builds an image through a raster adapter made from the stored node if one was given, otherwise
 * from the wrapped stream. The result is an SvgImage sized to the adapter and tagged with the
 * paint state's value.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.svg.SvgImage;
import lib.graphics.core.runtime.drawing.base.svg.NodeInfo;
import app.forms.imaging.formats.cmx.raster.RasterImageAdapter;

final class TiffReaderAdapter implements Resolver
{
    /**
     * Set only by the one-argument constructor. When non-null, resolve ignores the stream.
     */
    private NodeInfo node;
    
    public TiffReaderAdapter() {
    }
    
    public TiffReaderAdapter(final NodeInfo node) {
        this.node = node;
    }
    
    @Override
    public final Image2 resolve(final PixelStreamWrapper stream, final PaintState imageParams) {
        RasterImageAdapter adapter;
        if (this.node != null) {
            adapter = new RasterImageAdapter(this.node, imageParams);
        }
        else {
            adapter = new RasterImageAdapter(stream.getWrappedStream(), imageParams);
        }
        final SvgImage result = SvgImage.create(adapter.getWidth(), adapter.getHeight(), adapter);
        // Both the params and their value must be non-null, or the result stays untagged.
        if (imageParams != null && imageParams.getValue() != null) {
            result.setTag(imageParams.getValue());
        }
        return result;
    }
}
