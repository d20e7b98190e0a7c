/*
 * Holds an array of ImageData frames by reference; it is null until setFrames is called.
 */
package app.forms.imaging.core.codec.decoder.structures;

public class FrameSet {

    private ImageData[] frames;


    public void setFrames(ImageData[] images) {
        this.frames =images;

    }

    public ImageData[] getFrames() {
        return this.frames;
    }
}
