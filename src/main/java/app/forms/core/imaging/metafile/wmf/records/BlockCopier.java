package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.ShortType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * META_SETROP2: the binary raster operation of pens and brushes, mapped onto the canvas composites (copy pen and any mix with no composite of its own draw over).
 */
public final class BlockCopier extends ShortType {
    public BlockCopier() {
    }

    /** Binary raster operation (ROP2) of the pen. */
    public BlockCopier(int value) {
        super(value);
    }

    @Override
    public int getRemaining() {
        return 260;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        java.awt.Composite composite;
        switch (value) {
            case 6: // R2_NOT
                composite = app.forms.graphics.metafile.core.render.AbstractElement.invertComposite;
                break;
            case 7: // R2_XORPEN
                composite = app.forms.graphics.metafile.core.render.AbstractElement.xorComposite;
                break;
            case 9: // R2_MASKPEN
                composite = app.forms.graphics.metafile.core.render.AbstractElement.multiplyComposite;
                break;
            case 15: // R2_MERGEPEN
                composite = app.forms.graphics.metafile.core.render.AbstractElement.screenComposite;
                break;
            default:
                composite = app.forms.graphics.metafile.core.render.AbstractElement.sourceOver;
        }
        canvas.setComposite(composite);
        super.process(canvas, metafile, flags);
    }
}
