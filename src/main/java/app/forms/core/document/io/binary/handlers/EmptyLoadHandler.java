/*
 * Record handler whose decode ignores all its arguments and reads nothing, so the stream position
 * stays where it was.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.graphics.nodes.Node2;

public class EmptyLoadHandler extends RecordHandler {
    @Override
    public void decode(ByteReader reader, DocumentLoader loader, Node2 root, int length) {
    }
}
