/*
 * Record type 97 variant of PolyPolygonRecord whose isCoordinatesExtended returns true.
 */
package app.forms.graphics.metafile;

final class PolyPolygon16Record extends PolyPolygonRecord {
    @Override
    public final int getRecordType() {
        return 97;
    }

    @Override
    protected final boolean isCoordinatesExtended() {
        return true;
    }
}
