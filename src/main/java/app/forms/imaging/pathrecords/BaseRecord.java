package app.forms.imaging.pathrecords;

/**
 * Базовая запись.
 */
public abstract class BaseRecord {
    /**
     * Public and mutable. Subclasses assign it in their constructors, and the default toBytes
     * returns this same array.
     */
    public byte[] data;

    /**
     * Преобразует данную запись в массив байтов.
     *
     * @return Байты записи.
     */
    public byte[] toBytes() {
        return data;
    }
}
