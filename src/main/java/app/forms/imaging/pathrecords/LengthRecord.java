/*
 * Parses a path length record whose type code is 0 or 3, and rebuilds it with the same trailing
 * bytes.
 */
package app.forms.imaging.pathrecords;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.exceptions.LoadException;

public class LengthRecord extends BaseRecord {
    private boolean zeroLength;

    public LengthRecord(byte[] byteArray) {
        data = byteArray;
        // Other codes throw LoadException.
        switch (ByteUtils.readShort(byteArray, 0)) {
            case 0:
                zeroLength = true;
                break;
            case 3:
                zeroLength = false;
                break;
            default:
                String exceptionText = "Incorrect data for LengthRecord creation";
                throw new LoadException(exceptionText);
        }
    }

    @Override
    public final byte[] toBytes() {
        byte[] data = new byte[26];

        data[1] = zeroLength ? (byte) 0 : (byte) 3;
        // Copies bytes 2 to 25 verbatim; a stored array shorter than 26 bytes makes arraycopy
        // throw.
        System.arraycopy(this.data, 2, data, 2, 24);
        return data;
    }
}
