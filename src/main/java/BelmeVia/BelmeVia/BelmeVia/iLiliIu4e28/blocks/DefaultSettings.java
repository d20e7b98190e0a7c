/*
 * Angle range preset running from 315 to 45, with its peak from 345 wrapping past zero to 15.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

final class DefaultSettings extends AngleRange {
    DefaultSettings(HueResource resource) {
        this.setStartAngle((short) 315);
        this.setPeakStart((short) 345);
        this.setPeakEnd((short) 15);
        this.setEndAngle((short) 45);
    }
}
