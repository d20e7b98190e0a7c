/*
 * Collects string items in insertion order and renders them as an RDF container whose element name
 * is chosen by the kind index, with each item XML-escaped inside its own rdf:li.
 */
package app.forms.core.xmp;

import app.forms.lib.runtime.system.core.xml.XmlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * An XMP array property value: an unordered bag (kind 0), an ordered sequence (kind 1) or a list
 * of alternatives (kind 2), written as rdf:Bag, rdf:Seq or rdf:Alt with one rdf:li per item.
 */
public class ArrayOption implements XmlFragment {
    /**
     * Indexed by kind, so the constructor's range check keeps toXmlString within bounds.
     */
    private static final String[] CONTAINERS = { "rdf:Bag", "rdf:Seq", "rdf:Alt" };

    private final int kind;
    private final List<String> items = new ArrayList<>();

    public ArrayOption(int kind) {
        if (kind < 0 || kind >= CONTAINERS.length) {
            throw new IllegalArgumentException("kind");
        }
        this.kind = kind;
    }

    public ArrayOption(int kind, String[] values) {
        this(kind);
        // Items are appended in array order, and a null value is kept as an item.
        for (String value : values) {
            append(value);
        }
    }

    /** Adds one item at the end. */
    public void append(String value) {
        this.items.add(value);
    }

    /** Replaces every item with the single given one. */
    public void setValue(String value) {
        this.items.clear();
        append(value);
    }

    @Override
    public String toXmlString() {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(CONTAINERS[kind]).append('>');
        for (String item : items) {
            // Example: kind 1 with items "a" and null gives
            // <rdf:Seq><rdf:li>a</rdf:li><rdf:li></rdf:li></rdf:Seq>; with no items the container
            // is written empty.
            sb.append("<rdf:li>").append(item == null ? "" : XmlElement.escape(item)).append("</rdf:li>");
        }
        return sb.append("</").append(CONTAINERS[kind]).append('>').toString();
    }
}
