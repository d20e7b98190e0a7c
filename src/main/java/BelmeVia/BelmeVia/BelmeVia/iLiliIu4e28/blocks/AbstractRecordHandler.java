/*
 * Configures an AngleRange spanning 75 to 165, with its peak band between 105 and 135.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

final class AbstractRecordHandler extends AngleRange {

    AbstractRecordHandler(HueResource resource) {
        super();
        this.setStartAngle((short)75);
        this.setPeakStart((short)105);
        this.setPeakEnd((short)135);
        this.setEndAngle((short)165);
    }
}
