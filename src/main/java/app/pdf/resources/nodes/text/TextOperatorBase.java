package app.pdf.resources.nodes.text;

import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/** Serves as the base for all nodes that are part of text creation and manipulation */
public abstract class TextOperatorBase extends AbstractNode {

    /**
     * All text operator nodes pass false as the second constructor argument.
     */
    public TextOperatorBase(String tag) {
        super(tag, false);
    }
}
