/*
 * Reads an XML stream and reports it to one listener in up to two passes. For a
 * ResourceEventHandler, a first pass finds "Resources" inside "Aps", decodes each "Resource" body
 * as Base64 and reports it by id. The stream is then rewound and read again to report elements,
 * text and closings. The skipped flag links dispatchElement to the second-pass loop, because
 * skipping a subtree already advances the reader.
 */
package app.document.core.engine.format.markup.serialization;

import app.forms.runtime.core.system.xml.AbstractXmlStreamReader;
import app.forms.runtime.core.system.xml.BufferedXmlReader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.runtime.platform.io.AbstractStream;

final class XmlStreamParser {
    private XmlEventHandler listener;
    private NullArgumentException config;
    private boolean skipped;

    public XmlStreamParser() {
    }

    private void dispatchOpen(BufferedXmlReader reader) {
        // Handles a closing: the "Aps" closing fires onOpen, and any other closing fires onClose.
        if ("Aps".equals(reader.getQualifiedName())) {
            this.listener.onOpen();
        } else {
            this.listener.onClose();
        }
    }

    private void dispatchElement(BufferedXmlReader reader) {
        String name = reader.getQualifiedName();
        // The "Aps" start resets the listener instead of reporting an element.
        if ("Aps".equals(name)) {
            this.listener.onReset();
        } else {
            this.listener.onElement(reader);
        }
        // An empty element gets no closing event of its own, so its closing is dispatched at once.
        if (reader.isEmptyElement()) {
            this.dispatchOpen(reader);
        } else if ("Resources".equals(name)) {
            this.dispatchOpen(reader);
            reader.skip();
            this.skipped = true;
        }
    }

    public final void setListener(XmlEventHandler listener) {
        this.listener = listener;
    }

    public final void parse(AbstractStream stream) {
        // Saved so the second pass restarts where the first began, not at stream position zero.
        long startPos = stream.getPosition();
        AbstractXmlStreamReader reader = new BufferedXmlReader(stream);
        ResourceEventHandler rel = Conversions.castNullable(this.listener, ResourceEventHandler.class);
        // First pass collects the embedded resources; the stream is then rewound to build the tree.
        if (rel != null) {
            try {
                byte[] bytes = null;
                int id = -1;
                scan:
                while (reader.next()) {
                    switch (reader.getEventType()) {
                        case 1:
                            String name = reader.getQualifiedName();
                            // After "Aps", the reader moves to "Resources" and continues over that
                            // subtree only; if no "Resources" is found, the pass ends.
                            if ("Aps".equals(name)) {
                                if (!reader.next()) {
                                    break;
                                }
                                if (!reader.skipToElement("Resources")) {
                                    break scan;
                                }
                                reader = reader.readSubtree();
                            } else if ("Resource".equals(name)) {
                                // If the Id support check or the integer parse fails, id becomes
                                // -1 and that resource is not reported; on success, bytes left
                                // over from the previous resource are cleared.
                                int[] parsed = new int[]{id};
                                if (!reader.isPropertySupported("Id")) {
                                    id = -1;
                                    break;
                                }
                                if (!IntConversions.tryParseIntDefault(reader.getNamespaceUri(), parsed)) {
                                    id = -1;
                                    break;
                                }
                                id = parsed[0];
                                bytes = null;
                            }
                            break;
                        case 3:
                            // Text events decode the reader's namespace URI value as Base64 into
                            // the pending bytes.
                            bytes = app.forms.runtime.system.core.convert.ByteStream.decodeBase64(reader.getNamespaceUri());
                            break;
                        case 15:
                            // Reported only when the closing belongs to "Resource" and both an id
                            // and bytes have been set.
                            if ("Resource".equals(reader.getQualifiedName()) && (id != -1 && bytes != null)) {
                                rel.onResource(id, bytes);
                            }
                            break;
                    }
                }
            } catch (RuntimeException ex) {
                if (this.config != null) {
                    ex.getMessage();
                }
                throw ex;
            }
        }
        stream.setPosition(startPos);
        BufferedXmlReader elementReader = new BufferedXmlReader(stream);
        try {
            // skipped is tested first, so next is not called after dispatchElement has already
            // skipped past "Resources".
            while (this.skipped || elementReader.next()) {
                this.skipped = false;
                int evType = elementReader.getEventType();
                if (evType != 1) {
                    if (evType == 3) {
                        // After onText the event type is read again: type 1 falls through to
                        // dispatchElement, type 15 goes to dispatchOpen, and any other type moves
                        // on.
                        this.listener.onText(elementReader.getNamespaceUri());
                        if (elementReader.getEventType() != 1) {
                            if (elementReader.getEventType() != 15) {
                                continue;
                            }
                            this.dispatchOpen(elementReader);
                            continue;
                        }
                    } else if (evType == 13) {
                        this.listener.onText(elementReader.getNamespaceUri());
                        continue;
                    } else if (evType != 15) {
                        continue;
                    } else {
                        this.dispatchOpen(elementReader);
                        continue;
                    }
                }
                this.dispatchElement(elementReader);
            }
        } catch (RuntimeException ex) {
            if (this.config != null) {
                ex.getMessage();
            }
            throw ex;
        }
    }
}
