/*
 * Base for metafile records whose serialized size is an 8-byte header plus a payload whose size
 * each subclass reports. Processing casts the canvas to a LayerManager and starts its first pass.
 * It then runs the prepareBody hook, which does nothing unless overridden.
 */
package app.forms.lib.imaging.internal.core.records;

import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;
import app.forms.media.imaging.core.errors.ImagingException;

import java.io.IOException;

public abstract class Box implements SegmentReader {

    @Override
    public void process(AbstractElement canvas, Metafile metafile, int len) throws ImagingException {
        // The canvas must be a LayerManager; any other element fails this cast with a
        // ClassCastException.
        LayerManager layerManager = (LayerManager) canvas;
        layerManager.beginFirstPass();
        prepareBody(layerManager, metafile, len);
    }

    /**
     * The subclasses here treat the second argument as the byte offset where the payload starts.
     */
    public abstract void readPayload(byte[] data, int cacheSize, int fontID) throws ImagingException, IOException;

    /**
     * For example, a 4-byte payload gives 12.
     */
    @Override
    public int getPosition() {
        // an 8-byte header precedes the payload
        return getPayloadSize() + 8;
    }

    protected void prepareBody(LayerManager layerManager, Metafile metafile, int cacheSize) throws ImagingException {
    }

    public abstract int getPayloadSize();

}
