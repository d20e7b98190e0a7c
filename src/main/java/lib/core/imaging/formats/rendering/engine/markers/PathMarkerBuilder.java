/*
 * Turns an element list into two groups of subpaths by reading each node's count as an operation:
 * 0 starts a subpath, 3 buffers a control point, 1 draws a line from the buffered point and 2
 * draws a cubic curve from three buffered points. An enabled start node puts the subpath in the
 * tail group and a disabled one in the head group. An enabled line or curve node ends its subpath,
 * so the next node must start a new one. Optional offsets move the first and last line endpoints
 * along the segment. Callers run buildPaths and then read the two getters, which return null for a
 * group with no subpaths.
 */
package lib.core.imaging.formats.rendering.engine.markers;

import app.forms.graphics.nodes.Size;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.collections.ResizableList;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.core.media.model.ElementList;
import app.forms.core.media.model.DctTransform;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.core.internal.common.helpers.PairFactory;

// 路径标记生成器
public class PathMarkerBuilder {

    /**
     * Takes the vector from start to end, passes it through polarOffset with zero and the
     * distance, and adds the result back onto start to get the moved point.
     */
    private static FloatPoint offsetPoint(FloatPoint start, FloatPoint end, float distance) {
        app.forms.engine.drawing.impl.util.FloatPoint r = new app.forms.engine.drawing.impl.util.FloatPoint(end.getX() - start.getX(), end.getY() - start.getY());
        r = r.polarOffset(0f, distance);
        return new FloatPoint(start.getX() + r.x, start.getY() + r.y);
    }

    /**
     * Offsets apply only when positive, and only to a line segment at node index 1 (start) or at
     * the last node (end); curves are never shortened.
     */
    private final float startOffset;
    private final float endOffset;
    private final ElementList source;
    private GlyphGroup headPath;
    public final GlyphGroup getHeadPath() {
        return headPath;
    }

    private GlyphGroup tailPath;

    public final GlyphGroup getTailPath() {
        return tailPath;
    }

    // Initializes a new instance of the PathMarkerBuilder class.
    public PathMarkerBuilder(ElementList elementList, float startOffset, float endOffset) {
        this.source = elementList;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    // Builds this instance.
    public final void buildPaths() {
        // Clearing both groups first keeps a repeated call from appending to the results of an
        // earlier run.
        tailPath = null;
        headPath = null;
        // Holds the points that the next drawing node needs: the previous endpoint, followed by
        // any control points buffered by count-3 nodes.
        ResizableList<DctTransform> buffer = new ResizableList<DctTransform>();
        DctTransform[] elements = this.source.getElements();
        int nodeCount = elements.length;
        int nodeIndex = 0;
        FloatPoint pt0 = new FloatPoint();
        FloatPoint pt1 = new FloatPoint();
        // 0: no current path, 1: closed path, 2: open path
        int nodeBehaviour = 0;
        PathBuilder currentPath = null;
        for (DctTransform node : elements) {
            // A count-0 node always opens a fresh PathBuilder, even when the current subpath was
            // never closed.
            if (node.getCount() == 0) {
                if (node.isEnabled()) {
                    nodeBehaviour = 1;
                    if (tailPath == null) {
                        tailPath = new GlyphGroup();
                    }
                    currentPath = new PathBuilder();
                    tailPath.addChild(currentPath);
                } else {
                    nodeBehaviour = 2;
                    if (headPath == null) {
                        headPath = new GlyphGroup();
                    }
                    currentPath = new PathBuilder();
                    headPath.addChild(currentPath);
                }
            } else {
                // A non-start node with no open subpath throws, including right after an enabled
                // node has closed the previous subpath.
                if (nodeBehaviour == 0)
                    throw new ManagedException("path type is undefined");
            }
            // Counts other than 0 to 3 fall through without effect, but they still advance
            // nodeIndex, which shifts the first and last checks.
            switch (node.getCount()) {
                case 0: {
                    buffer.clear();
                    buffer.addItem(node);
                    break;
                }
                case 1: {
                    DctTransform[] controlPoints = buffer.toArray(new DctTransform[0]);
                    // A line needs exactly its starting point; a control point left over from a
                    // count-3 node makes this throw.
                    if (controlPoints.length != 1)
                        throw new ManagedException("Size of point array must be equal 1 for 'Line To...' operation");
                    PairFactory.readPair(controlPoints[0]).copyTo(pt0);
                    PairFactory.readPair(node).copyTo(pt1);
                    // Apply offset for first and last point
                    if (nodeIndex == 1 && this.startOffset > 0) {
                        FloatPoint newPt = offsetPoint(pt0, pt1, this.startOffset);
                        newPt.copyTo(pt0);
                    }
                    if (nodeIndex == nodeCount - 1 && this.endOffset > 0) {
                        FloatPoint newPt = offsetPoint(pt1, pt0, this.endOffset);
                        newPt.copyTo(pt1);
                    }
                    currentPath.addPolyline(new FloatPoint[]{pt0, pt1});
                    buffer.clear();
                    // A disabled endpoint becomes the start point of the next segment; an enabled
                    // one flags and closes the subpath.
                    if (!node.isEnabled()) {
                        buffer.addItem(node);
                    } else {
                        currentPath.setFlagged(true);
                        nodeBehaviour = 0;
                        currentPath = null;
                    }
                    break;
                }
                case 2: {
                    DctTransform[] controlPoints = buffer.toArray(new DctTransform[0]);
                    // The three points are the previous endpoint and two control points, and the
                    // node itself supplies the curve's end point.
                    if (controlPoints.length != 3)
                        throw new ManagedException("Size of point array must be equal 3 for 'Bezier To...' operation");
                    currentPath.addSegments(new FloatPoint[]{
                                    PairFactory.readPair(controlPoints[0]),
                                    PairFactory.readPair(controlPoints[1]),
                                    PairFactory.readPair(controlPoints[2]),
                                    PairFactory.readPair(node)
                            }
                    );
                    buffer.clear();
                    if (!node.isEnabled()) {
                        buffer.addItem(node);
                    } else {
                        currentPath.setFlagged(true);
                        nodeBehaviour = 0;
                        currentPath = null;
                    }
                    break;
                }
                case 3: {
                    // Control points accumulate without clearing, so they sit after the endpoint
                    // that is already in the buffer.
                    buffer.addItem(node);
                    break;
                }
            }
            ++nodeIndex;
        }
    }
}
