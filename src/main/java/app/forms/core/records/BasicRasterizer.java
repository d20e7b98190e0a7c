package app.forms.core.records;

/**
 * Record of a WMF function that PacketRegistry does not know: it keeps the record's parameter
 * bytes as they were read, so the record can be written back unchanged.
 */
public class BasicRasterizer extends BaseRecord {

    private byte[] data = new byte[0];

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value == null ? new byte[0] : value;
    }
}
