package app.forms.imaging.pathrecords;

public final class ControlRecord extends BaseRecord {
    /**
     * Преобразует данную запись в массив байтов.
     *
     * @return Байты записи.
     */
    @Override
    public final byte[] toBytes() {
        // The record is always 26 zero bytes with tag 6 in the second byte. The data field is not
        // used.
        byte[] bytes = new byte[26];

        bytes[1] = (byte) 6;
        return bytes;
    }
}
