/*
 * Preset angle range with start 255, peak bounds 285 and 315, and end 345.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

final class MetadataStream extends AngleRange {
    MetadataStream(HueResource hue) {
        this.setStartAngle((short) 255);
        this.setPeakStart((short) 285);
        this.setPeakEnd((short) 315);
        this.setEndAngle((short) 345);
    }
}
