package app.forms.engine.render.scene.core.lazy;

import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.collections.IndexedList;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.render.scene.core.serialization.BoolDecoder;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.runtime.platform.io.AbstractStream;
import java.util.HashMap;
import java.util.Map;
import lib.imaging.internal.core.formats.common.serialization.ReferenceResolver;

/**
 * The named sections of a node read back by BoolDecoder: each section's value is read from its
 * recorded stream offset the first time it is asked for (the stream position is restored
 * afterwards), or taken from the value set since. Also holds the node's child list as read.
 */
final class LazySections {
    private final BinaryReader reader;
    private final IndexedList<SceneNode> children;
    private final BoolDecoder.OffsetListener listener;
    private final Map<String, Long> offsets = new HashMap<>();
    private final Map<String, TypeWrapper> types = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    LazySections(BinaryReader reader, IndexedList<SceneNode> children, BoolDecoder.OffsetListener listener) {
        this.reader = reader;
        this.children = children;
        this.listener = listener;
    }

    void define(String name, long offset, TypeWrapper type) {
        offsets.put(name, offset);
        types.put(name, type);
        if (listener != null) {
            listener.recordOffset(name, offset);
        }
    }

    /** A value set here replaces the stored section; it is not read from the stream any more. */
    void set(String name, Object value) {
        values.put(name, value);
    }

    /** The section's value, or null when it was never recorded or set. */
    Object get(String name) {
        if (values.containsKey(name)) {
            return values.get(name);
        }
        Long offset = offsets.get(name);
        if (offset == null) {
            return null;
        }
        AbstractStream stream = reader.getBaseStream();
        long position = stream.getPosition();
        Object value;
        try {
            stream.setPosition(offset);
            value = ReferenceResolver.read(types.get(name), reader);
        } finally {
            stream.setPosition(position);
        }
        values.put(name, value);
        return value;
    }

    int childCount() {
        return children == null ? 0 : children.size();
    }

    SceneNode child(int index, SceneNode parent) {
        SceneNode child = (SceneNode) children.getAt(index);
        if (child != null && child.getParent() != parent) {
            child.setParent(parent);
        }
        return child;
    }
}
