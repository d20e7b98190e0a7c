package app.forms.imaging.engine.core.stream;

/**
 * The Class StreamFailure.
 */
public class StreamFailure extends StreamException {
  

    /**
     * Instantiates a new stream failure.
     */
    public StreamFailure() {

        super();

    }

    /**
     * Instantiates a new stream failure.
     *
     * @param s the message
     */
    public StreamFailure(String s) {

        super(s);

    }
}
