package app.forms.content.elements;

import app.pdf.engine.model.color.FunctionBase;
import lib.shared.core.runtime.port.system.xml.NodeList2;

class Subpath {
    public FunctionBase owner;
    public boolean flag;
    public NodeList2 items;

    /**
     * The run is accepted but not stored; items start empty.
     */
    private Subpath(Element2 owner) {
        this.items = new NodeList2();
    }

    /**
     * The marker byte is ignored.
     */
    Subpath(Element2 owner, byte marker) {
        this(owner);
    }
}
