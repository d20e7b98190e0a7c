package app.forms.imaging.drawing;

/**
 * Produces an image from a stream wrapper under the given paint state.
 */
public interface Resolver
{
    Image2 resolve(StreamWrapper url, PaintState options);
}
