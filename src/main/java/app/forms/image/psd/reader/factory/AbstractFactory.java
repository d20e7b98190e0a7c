package app.forms.image.psd.reader.factory;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.image.psd.reader.core.AbstractElement;
import app.forms.image.psd.reader.core.AnimationRenderer;
import app.imaging.psd.internal.engine.core.text.ImageSource;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;
import app.imaging.psd.internal.engine.core.text.PsdChannelFormat;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.core.internal.streams.StreamHolder;

/**
 * Common abstraction for factories that expose image element creation
 * along with format metadata.
 */
public abstract class AbstractFactory implements AbstractElement {

    /**
     * Built once from the code, parent flags and depth; getFlags always returns this same
     * instance.
     */
    private final PsdChannelFormat descriptor;
    private final AnimationRenderer parent;

    /**
     * Creates a factory description for the supplied element type.
     *
     * @param descriptor type code of the produced data
     * @param bitDepth bit depth associated with the element
     * @param parent factory that creates the image source
     */
    protected AbstractFactory(
            short descriptor,
            int bitDepth,
            AnimationRenderer parent
    ){

        // Reads parent.getFlags here, so a null parent throws now, and later changes to the
        // parent's flags are not seen.
        this.descriptor = new PsdChannelFormat(descriptor, parent.getFlags(), bitDepth);
        this.parent = parent;

    }

    /**
     * Creates the transform used to decode the element.
     *
     * @param segmented input passed by the caller
     * @return the node decoding the underlying element
     */
    abstract protected PixelRowTransform createNode(
            Segmented segmented
    );



    /**
     * Creates an image source through the parent factory, using the node
     * from {@link #createNode}, and allocates its buffer.
     *
     * @param sr the shared stream
     * @param offset offset of the data
     * @param h header descriptor
     * @param b input passed to {@link #createNode}
     * @param sf primary stream
     * @param sc secondary stream
     * @param pf paint state
     *
     * @return the produced image source
     */
    @Override
    public ImageSource shapeRun(
            PixelStreamWrapper sr,
            long offset,
            PsdHeader h,
            Segmented b,
            StreamHolder sf,
            StreamHolder sc,
            PaintState pf
    ) {

        // A new node is created on every call, so sources never share a transform.
        ImageSource ii = parent.shapeRun(
                sr,
                offset,
                h,
                createNode(b),
                sf,
                sc,
                pf
        );

        // allocate the pixel data ...
        ii.allocateBuffer();

        // The source comes back with its buffer already allocated, unlike a direct parent call.
        return ii;

    }


    /**
     * Returns the combined format rather than the parent's raw short, e.g. code 3, parent flags 1,
     * depth 32 for ThreeWideFactory over DirectFactory.
     */
    @Override
    public PsdChannelFormat getFlags(){
        return descriptor;
    };
}
