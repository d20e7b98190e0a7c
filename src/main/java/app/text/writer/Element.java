package app.text.writer;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import io.randomaccess.TokenReader;
import app.forms.runtime.core.system.BasicRasterizer;

/**
 * An element that can be written by {@link ElementWriter}.
 */
public interface Element {

    /**
     * Checks if this element accepts the given reader.
     *
     * @param variables Token reader.
     * @return True if accepted.
     */
    boolean canAccept(TokenReader variables);

    /**
     * Gets the kind of this element.
     *
     * @return a int.
     */
    int getKind();

    /**
     * Reads this element from bytes.
     *
     * @param data Bytes to read.
     * @param reader Token reader.
     * @param nodes Nodes.
     * @return True if read successfully.
     */
    boolean readFrom(byte[] data, TokenReader reader, PdfObject[] nodes);

    /**
     * Sets the flag.
     *
     * @param flag New value.
     */
    void setFlag(boolean flag);

    /**
     * Gets the key used to look up the node writer of this element.
     *
     * @return BasicRasterizer key.
     */
    BasicRasterizer getKey();

    /**
     * Returns if this element matches the given bytes.
     *
     * @param variables Bytes to compare.
     * @return True if matches.
     */
    boolean matches(byte[] variables);

}
