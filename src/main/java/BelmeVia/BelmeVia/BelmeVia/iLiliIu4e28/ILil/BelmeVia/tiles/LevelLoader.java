/*
 * Supplies pages to a multi-page TIFF export by page index. Each call picks that page view and
 * asks the writer to resolve its region. It sizes a new JpegDecoder on the first TIFF directory to
 * that region, draws the region into it through a TileEncoder, and then releases the view.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles;

import app.forms.imaging.internal.core.export.MultiPageTiffExporter;
import app.forms.imaging.tiff.JpegDecoder;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.djvu.PageView;

/**
 * Decodes a single page of {@code directories} into a new decoder.
 */
final class LevelLoader extends MultiPageTiffExporter.PageSource {
    private TiffDirectory[] sources;
    private MultiPageWriter             region;
    private PageView[]      directories;

    LevelLoader(MultiPageWriter outer, PageView[] directories, MultiPageWriter region, TiffDirectory[] sources) {
        this.directories = directories;
        this.region      = region;
        this.sources     = sources;
    }

    @Override
    public JpegDecoder getPage(int pageIndex) {
        // pageIndex must be within the directories array, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        PageView view = directories[pageIndex];
        Rect2 layerRegion = region.resolveRegion(view);
        // Every page is decoded against sources[0], whatever the page index.
        JpegDecoder out = new JpegDecoder(sources[0], layerRegion.getWidth(), layerRegion.getHeight());
        TileEncoder writer = new TileEncoder(out);
        view.drawRegion(layerRegion, writer);
        PageView.release(view);
        return out;
    }
}
