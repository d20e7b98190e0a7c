package app.forms.imaging.drawing;

/**
 * Creates an image from a stream using the given options and read limits.
 */
public interface BitmapFactory2
{
    public abstract Image2 create(StreamWrapper sourceStream, AbstractImageOptions options, int loadComplete, int maxReadBlockCount);
}
