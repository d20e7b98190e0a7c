/*
 * Read-only view of an item that has an index, a weight and a location.
 */
package pdf.engine.core.model.shapes;

public interface Locatable {
    int getIndex();

    double getWeight();

    int getLocation();
}
