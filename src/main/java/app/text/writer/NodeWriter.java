package app.text.writer;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import io.randomaccess.ByteWriter;
import io.randomaccess.TokenReader;

/**
 * Interface for Node serialization.
 */
public interface NodeWriter {

    /**
     * Writes a node, passing an offsets array along.
     *
     * @param variables Byte writer context.
     * @param args Node to write.
     * @param offsets Offsets array.
     */
    void write(ByteWriter variables, PdfObject args, long[] offsets);

    /**
     * Writes a node.
     *
     * @param variables Byte writer context.
     * @param args Node to write.
     */
    void writeNode(ByteWriter variables, PdfObject args);

    /**
     * Writes the given nodes with a token reader.
     *
     * @param variables Token reader.
     * @param args Nodes to write.
     */
    void writeChildren(TokenReader variables, PdfObject[] args);

}
