package app.forms.imaging.fileformats.emf.objects;

import app.forms.graphics.vector.format.records.Component;

/**
 * The colour lookup table effect's parameters: four tables of 256 bytes, one a channel, each
 * mapping a channel value to its new value. Stored by reference, write only.
 */
public class ColorTable extends Component {
    /**
     * There are no getters, and the arrays are kept by reference, so later changes by the caller
     * show through; lengths are not checked.
     */
    private byte[] red;
    private byte[] green;
    private byte[] blue;
    private byte[] alpha;

    public final void setRed(byte[] value) {
        this.red = value;
    }

    public final void setGreen(byte[] value) {
        this.green = value;
    }

    public final void setBlue(byte[] value) {
        this.blue = value;
    }

    public final void setAlpha(byte[] value) {
        this.alpha = value;
    }
}
