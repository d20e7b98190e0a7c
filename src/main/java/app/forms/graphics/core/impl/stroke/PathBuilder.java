/*
 * Collects path-sink calls into subpaths, each kept as a GeneralPath with a closed flag and a list
 * of straight edges. moveTo opens a subpath. closePath, or a line or curve ending exactly on the
 * subpath start, marks it closed and drops the current path, so the next drawing call reopens a
 * subpath at the old start. Results are read afterwards through getPaths, getClosedFlags and
 * getSegments.
 */
package app.forms.graphics.core.impl.stroke;

import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.render.vector.geom.path.PathSink;
import app.forms.imaging.internal.core.curves.Edge;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PathBuilder implements PathSink {
    /**
     * Start of the current subpath; before any moveTo it is (0, 0), where getPath then opens the
     * first subpath.
     */
    private float startY;
    private float startX;
    private GeneralPath currentPath;
    private float currentY;
    private float currentX;
    /**
     * subPaths, segmentLists and closedFlags grow together in startSubpath, so index i in each
     * refers to the same subpath and the last entry is the one being drawn.
     */
    private List<GeneralPath> subPaths = new ArrayList();
    private List<List<Edge>> segmentLists = new ArrayList();
    private List<Boolean> closedFlags = new ArrayList();

    /**
     * Only called after getPath or startSubpath has added an entry, so size() - 1 is never -1
     * here.
     */
    void finishSubpath() {
        this.closedFlags.set(this.closedFlags.size() - 1, true);
        this.currentPath = null;
    }

    private GeneralPath getPath() {
        if (this.currentPath == null) {
            startSubpath(this.startX, this.startY);
        }
        return this.currentPath;
    }

    private void startSubpath(float f, float f2) {
        GeneralPath generalPath = new GeneralPath();
        this.currentPath = generalPath;
        generalPath.moveTo(f, f2);
        this.subPaths.add(this.currentPath);
        this.closedFlags.add(false);
        this.segmentLists.add(new ArrayList());
        this.startX = f;
        this.startY = f2;
        this.currentX = f;
        this.currentY = f2;
    }

    @Override // app.forms.render.vector.geom.path.PathSink
    public final void lineTo(float f, float f2) {
        getPath().lineTo(f, f2);
        // Only straight lines and closing edges become Edge entries; quadTo and curveTo add no
        // edge.
        this.segmentLists.get(this.segmentLists.size() - 1).add(new Edge(this.currentX, this.currentY, f, f2));
        this.currentX = f;
        this.currentY = f2;
        // Exact float equality: an end point off the start by any rounding keeps the subpath open.
        if (f == this.startX && f2 == this.startY) {
            finishSubpath();
        }
    }

    @Override // app.forms.render.vector.geom.path.PathSink
    public final void moveTo(float f, float f2) {
        startSubpath(f, f2);
    }

    @Override // app.forms.render.vector.geom.path.PathSink
    public final void quadTo(float f, float f2, float f3, float f4) {
        getPath().quadTo(f, f2, f3, f4);
        this.currentX = f3;
        this.currentY = f4;
        if (f3 == this.startX && f4 == this.startY) {
            finishSubpath();
        }
    }

    @Override // app.forms.render.vector.geom.path.PathSink
    public final void curveTo(float f, float f2, float f3, float f4, float f5, float f6) {
        getPath().curveTo(f, f2, f3, f4, f5, f6);
        this.currentX = f5;
        this.currentY = f6;
        if (f5 == this.startX && f6 == this.startY) {
            finishSubpath();
        }
    }

    /**
     * Returns the internal list, so later sink calls change what the caller holds; getSegments
     * does the same.
     */
    public final List<Boolean> getClosedFlags() {
        return this.closedFlags;
    }

    public final List<GlyphPath> getPaths() {
        ArrayList arrayList = new ArrayList(this.subPaths.size());
        Iterator<GeneralPath> it = this.subPaths.iterator();
        while (it.hasNext()) {
            arrayList.add(GlyphPath.fromShape(it.next()));
        }
        return arrayList;
    }

    @Override // app.forms.render.vector.geom.path.PathSink
    public final void closePath() {
        // With no open subpath, closes the last finished one again and records its closing edge,
        // or does nothing if no subpath exists yet.
        if (this.currentPath == null) {
            if (!this.subPaths.isEmpty()) {
                this.subPaths.get(this.subPaths.size() - 1).closePath();
                this.segmentLists.get(this.segmentLists.size() - 1).add(new Edge(this.currentX, this.currentY, this.startX, this.startY));
                return;
            }
            return;
        }
        getPath().closePath();
        this.segmentLists.get(this.segmentLists.size() - 1).add(new Edge(this.currentX, this.currentY, this.startX, this.startY));
        finishSubpath();
    }

    @Override // app.forms.render.vector.geom.path.PathSink
    public final void finish() {
    }

    public final List<List<Edge>> getSegments() {
        return this.segmentLists;
    }
}
