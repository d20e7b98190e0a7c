package app.forms.imaging.render.internal.wmf;

/**
 * Table entry with tag 11 that carries only an object index. render appends two of these, with the
 * default index 0, after the stock objects.
 */
final class SelectObjectRecord implements Versioned {
    private int objectIndex;

    /**
     * Sets the object table index of the object.
     *
     * @param index Value to use as the object index of the object.
     */
    @Override
    public final void setVersion(int index) {
        this.objectIndex = index;
    }

    /**
     * @return The record tag of this record.
     */
    @Override
    public final int getTag() {
        return 11;
    }

    /**
     * Gets the object table index of the object.
     *
     * @return The object index.
     */
    @Override
    public final int getVersion() {
        return this.objectIndex;
    }
}
