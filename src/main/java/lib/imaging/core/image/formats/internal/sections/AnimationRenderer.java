package lib.imaging.core.image.formats.internal.sections;

/**
 * Adds nothing to EncodingSourceBase beyond a public no-argument constructor.
 */
public class AnimationRenderer extends EncodingSourceBase {
    public AnimationRenderer() {
        super();
    }
}
