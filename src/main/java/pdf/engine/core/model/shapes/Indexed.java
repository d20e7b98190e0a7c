/*
 * Contract for types that report an integer index.
 */
package pdf.engine.core.model.shapes;

public interface Indexed {
    int getIndex();
}
