package app.forms.runtime.core.system.xml;

import app.forms.port.system.core.io.StringInput;
import app.forms.port.system.core.io.TextReader;

/**
 * The text reader a document parses with: a BufferedXmlReader over a text reader or an XML
 * string, sharing the document's name table, holding the document's entity table and the
 * whitespace mode the document sets while it reads a node.
 */
public class XmlTextReaderImpl extends BufferedXmlReader {
    private EntityTable entities;
    private int reentrancy;

    public XmlTextReaderImpl(TextReader reader, NamespaceResolver nameTable) {
        // Node type 0 with no parse context, unlike the fragment constructor below, which passes
        // its own type and context.
        super("", reader, 0, null);
        // The caller's table is set, not a copy, so names this reader adds are in the document's
        // own table.
        setSymbolTable(nameTable);
    }

    /** Reads the XML text xml. */
    public XmlTextReaderImpl(String xml, NamespaceResolver nameTable) {
        this(new StringInput(xml), nameTable);
    }

    /** Reads the XML text xml as the given node type (1 a fragment), in the given context. */
    public XmlTextReaderImpl(String xml, int fragmentType, ParseContext context) {
        // This constructor sets no name table. The entity table stays null here, as in the others,
        // until setEntities.
        super("", new StringInput(xml), fragmentType, context);
    }

    public void setEntities(EntityTable entities) {
        this.entities = entities;
    }

    public EntityTable getEntities() {
        return this.entities;
    }

    /** 0 while every whitespace node is reported, 1 while the document reads a node dropping them. */
    public int getReentrancy() {
        return this.reentrancy;
    }

    public void setReentrancy(int value) {
        this.reentrancy = value;
    }
}
