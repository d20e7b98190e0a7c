package com.lanvitec.engine.internal.formats.core.state;

import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.core.assets.format.io.records.frames.Frame;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.drawing.metafile.engine.nodes.StyledNode;

/**
 * Holds the pending descriptors and the frames and pages kept by index.
 */
public final class AuthParams {
    /**
     * The getters hand out these live collections, not copies, so callers share and change this
     * state directly.
     */
    private final ResizableList<Descriptor> pendingImages;
    private final ObjectMap<Integer, Frame> frames;
    private final ObjectMap<Integer, AbstractStream> pages;
    /** The graphics objects read so far, by object id. */
    private final ObjectMap<Integer, StyledNode> objectTable = new ObjectMap<Integer, StyledNode>();

    /**
     * All three collections start empty here, so the getters never return null.
     */
    public AuthParams() {
        pendingImages = new ResizableList<Descriptor>();
        frames = new ObjectMap<Integer, Frame>();
        pages = new ObjectMap<Integer, AbstractStream>();
    }

    /**
     * @return the pages
     */
    public final ObjectMap<Integer, AbstractStream> getPages() {
        return pages;
    }

    /**
     * @return the pendingImages
     */
    public final ResizableList<Descriptor> getPendingImages() {
        return pendingImages;
    }

    /**
     * @return the frames
     */
    public final ObjectMap<Integer, Frame> getFrames() {
        return frames;
    }

    /**
     * @return the objects read so far, by object id
     */
    public final ObjectMap<Integer, StyledNode> getObjectTable() {
        return objectTable;
    }
}
