package app.forms.imaging.internal.common.constants;

/**
 * Identifiers of JPEG 2000 'uuid' boxes.
 */
public final class UuidConstants {
    /** The 16-byte UUID (BE7ACFCB-97A9-42E8-9C71-999491E3AFAC) that marks a box holding an XMP packet. */
    public static final byte[] uuidBytes = {
            (byte) 0xBE, (byte) 0x7A, (byte) 0xCF, (byte) 0xCB, (byte) 0x97, (byte) 0xA9, (byte) 0x42, (byte) 0xE8,
            (byte) 0x9C, (byte) 0x71, (byte) 0x99, (byte) 0x94, (byte) 0x91, (byte) 0xE3, (byte) 0xAF, (byte) 0xAC
    };

    /**
     * There are no instances. The public array is shared, so changing an element changes it for
     * every user.
     */
    private UuidConstants() {
    }
}
