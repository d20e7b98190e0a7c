/*
 * Collects elements: each update call appends the given element to a NodeList2 created in the
 * constructor.
 */
package app.pdf.core.engine.streams;

import app.forms.content.elements.Element2;
import lib.shared.core.runtime.port.system.xml.NodeList2;

/**
 * Appends elements to an internal list.
 */
public final class StreamUpdater {

    private NodeList2 engine;

    public StreamUpdater() {
        engine = new NodeList2();
    }

    public final void update(final Element2 element) {
        engine.add(element);
    }
}
