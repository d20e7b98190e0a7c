package lib.imaging.core.image.formats.internal.sections;

/**
 * Adds nothing to PsdLayerInfo beyond a public no-argument constructor.
 */
public class AnimationRenderer extends PsdLayerInfo {
    public AnimationRenderer() {
        super();
    }
}
