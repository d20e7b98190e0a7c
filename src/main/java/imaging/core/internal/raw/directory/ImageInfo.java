package imaging.core.internal.raw.directory;

/**
 * Image metadata strings and numbers for a directory. The strings stay null until they are set.
 */
public final class ImageInfo {
    private int orientation;
    private long serialNumber;
    private java.lang.String dateTime;
    private java.lang.String make;
    private java.lang.String model;
    private java.lang.String software;
    private long sequence;
    private long fileSize;
    /** The colour filter pattern, two bits a cell (0 when the pixels are not filtered). */
    private long flags;
    /** How many raw images the file holds; one unless set. */
    private long divisor = 1;

    /**
     * Initializes a new instance of the {@link ImageInfo}
     * class.
     */
    ImageInfo() {
    }

    public final void setModel(java.lang.String s){    model=s;  }

    public final void setOrientation(int i){ orientation=i;  }

    public final long getSequence(){ return sequence; }
    public final void setSequence(long i){ sequence=i;  }


    public final long getFileSize() {
        return this.fileSize;
    }

    public final void setFileSize(long value) {
        this.fileSize = value;
    }
    public final void setMake(java.lang.String s){ make=s;  }

    public final void setSoftware(java.lang.String s){ software=s;  }

    public final long getSerialNumber() {
        return this.serialNumber;
    }
    public final int getOrientation(){ return orientation; }

    /**
     * Gets a date-time tag value.
     *
     * @return The value as string.
     */
    public final java.lang.String getDateTime() {
        return this.dateTime;
    }

    /**
     * Gets a string image model tag value.
     *
     * @return The string model.
     */
    public final java.lang.String getModel() {
        return this.model;
    }

    /**
     * Sets a camera's serial number, kept as an unsigned 32-bit value.
     *
     * @param value The numeric serial.
     */
    public final void setSerialNumber(long value) {
        // Masks the value to its low 32 bits, so a negative int-sized value such as -1 is stored
        // as 4294967295.
        this.serialNumber = value & 4294967295L;
    }

    /**
     * Gets a software string.
     *
     * @return The string software.
     */
    public final java.lang.String getSoftware() {
        return this.software;
    }

    /**
     * Sets a photo record's date-time value.
     *
     * @param value The date value.
     */
    public final void setDateTime(java.lang.String value) {
        this.dateTime = value;
    }

    /**
     * Gets an image make string.
     *
     * @return The string make.
     */
    public final java.lang.String getMake() {
        return this.make;
    }

    public final long getFlags() { return flags; }
    public final void setFlags(long value) { flags = value; }

    public final long getDivisor() { return divisor; }
}
