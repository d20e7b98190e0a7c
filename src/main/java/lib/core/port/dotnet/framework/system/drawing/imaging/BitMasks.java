/*
 * Returns the channel mask array for a pixel format code. RasterBuffer clones the result and
 * derives a shift from each entry.
 */
package lib.core.port.dotnet.framework.system.drawing.imaging;

public class BitMasks
{
    /**
     * Each call builds a new array. Codes 2498570, 925707 and 139273 share one four-mask set, and
     * the other listed codes give one, three or four masks.
     */
    public static int[] getChannelMasks(int formatCode) {
        int[] masks;
        switch (formatCode) {
            case 196865: {
                masks = new int[] { 1 };
                break;
            }
            case 2498570:
            case 925707: {
                masks = new int[] { 16711680, 65280, 255, -16777216 };
                break;
            }
            case 1052676: {
                masks = new int[] { 65535 };
                break;
            }
            case 137224: {
                masks = new int[] { 16711680, 65280, 255 };
                break;
            }
            case 139273: {
                masks = new int[] { 16711680, 65280, 255, -16777216 };
                break;
            }
            case 198659: {
                masks = new int[] { 255 };
                break;
            }
            case 197634: {
                masks = new int[] { 15 };
                break;
            }
            case 135173: {
                masks = new int[] { 31744, 992, 31 };
                break;
            }
            case 135174: {
                masks = new int[] { 63488, 2016, 31 };
                break;
            }
            case 397319: {
                masks = new int[] { 31744, 992, 31, 32768 };
                break;
            }
            // An unlisted code is not rejected; it falls back to the same four masks as 139273.
            default: {
                masks = new int[] { 16711680, 65280, 255, -16777216 };
                break;
            }
        }
        return masks;
    }
}
