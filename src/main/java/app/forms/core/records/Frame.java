/*
 * Stores a name, a TripleStateHolder header and seven int fields, most of them plain values with
 * no checks. Two fields are guarded: setFormat and setMagic each accept one fixed constant and
 * throw ArgumentOutOfRangeException for any other value, in which case the field keeps its earlier
 * value. Until those setters succeed, both fields read as zero, the Java default for an int field.
 */
package app.forms.core.records;

public final class Frame extends app.forms.imaging.emf.Prototype {
    private String name;
    private int count;
    private TripleStateHolder header;
    private int flags;
    private int index;
    private int magic;
    private int format;
    private int capacity;
    private int size;

    /**
     * Only 1024 is stored; for example, setFormat(1024) makes getFormat return 1024, while
     * setFormat(512) throws and leaves format unchanged.
     */
    public final void setFormat(int value) {
        switch (value) {
            case 1024:
                format = value;
                break;
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("value");
        }
    }

    public final int getCount() {
        return count;
    }

    public final int getSize() {
        return size;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getCapacity() {
        return capacity;
    }

    public final String getName() {
        return name;
    }

    public final int getFormat() {
        return format;
    }

    /**
     * Follows the same pattern as setFormat, with the single accepted value being the one shown in
     * the case label.
     */
    public final void setMagic(int value) {
        switch (value) {
            case 1347637059:
                magic = value;
                break;
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("value");
        }
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setHeader(TripleStateHolder header) {
        this.header = header;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public final int getIndex() {
        return index;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final int getMagic() {
        return magic;
    }

    public final TripleStateHolder getHeader() {
        return header;
    }
}
