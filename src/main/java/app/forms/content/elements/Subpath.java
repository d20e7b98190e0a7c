package app.forms.content.elements;

import app.pdf.engine.model.color.FunctionBase;
import lib.shared.core.runtime.port.system.xml.NodeList2;

class Subpath {
    public FunctionBase function;
    public boolean closed;
    public NodeList2 segments;

    /**
     * The owner is accepted but not stored; segments start empty.
     */
    private Subpath(Element2 owner) {
        this.segments = new NodeList2();
    }

    /**
     * The marker byte is ignored.
     */
    Subpath(Element2 owner, byte marker) {
        this(owner);
    }
}
