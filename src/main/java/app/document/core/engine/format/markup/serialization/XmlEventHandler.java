/*
 * Callbacks XmlStreamParser makes while walking a stream to build a tree.
 */
package app.document.core.engine.format.markup.serialization;

import app.forms.runtime.core.system.xml.BufferedXmlReader;

interface XmlEventHandler {
    void onText(String text);

    void onOpen();

    void onElement(BufferedXmlReader reader);

    void onClose();

    void onReset();
}
