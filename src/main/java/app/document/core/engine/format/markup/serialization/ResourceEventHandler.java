/*
 * A listener of this type makes XmlStreamParser run its resource-collecting pass first.
 */
package app.document.core.engine.format.markup.serialization;

interface ResourceEventHandler extends XmlEventHandler {
    void onResource(int id, byte[] data);
}
