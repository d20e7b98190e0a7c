package app.text.writer;

/**
 * Receives a boolean flag.
 */
public interface FlagSink {

    /**
     * Sets the flag.
     *
     * @param flag New value.
     */
    void setFlag(boolean flag);

}
