/*
 * Configures an AngleRange spanning 15 to 105, with its peak band between 45 and 75.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

final class DefaultStrokeBlock extends AngleRange {

    DefaultStrokeBlock(HueResource resource) {
        super();
        this.setStartAngle((short)15);
        this.setPeakStart((short)45);
        this.setPeakEnd((short)75);
        this.setEndAngle((short)105);
    }
}
