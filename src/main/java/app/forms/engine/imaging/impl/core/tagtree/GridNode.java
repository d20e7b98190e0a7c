/*
 * Holds one node of a NodeGrid pyramid: the link to its coarser parent (null at the root), a
 * distance, the rank already reached and a marked flag, all private and reached only through the
 * accessors.
 */
package app.forms.engine.imaging.impl.core.tagtree;

final class GridNode {
    private int rank;
    private GridNode parent;
    private int distance;
    private boolean marked;

    public final void setMarked(boolean z) {
        this.marked = z;
    }

    public final void setDistance(int i) {
        this.distance = i;
    }

    public final void setParent(GridNode gridNode) {
        this.parent = gridNode;
    }

    public final void setRank(int i) {
        this.rank = i;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final boolean isMarked() {
        return this.marked;
    }

    public final GridNode getParent() {
        return this.parent;
    }

    public final int getRank() {
        return this.rank;
    }
}
