package pdf.engine.core.common.encoding;

/**
 * Implemented by encodings that can report a name.
 */
public interface NamedEncoding {
    /**
     * Gets the name of the encoding.
     *
     * @return The name of the encoding.
     */
    String getEncodingName();
}
