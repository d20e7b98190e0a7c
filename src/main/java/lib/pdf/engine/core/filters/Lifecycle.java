/*
 * Declares a start and finish pair, both without arguments or results.
 */
package lib.pdf.engine.core.filters;

public interface Lifecycle {

    void start();

    void finish();
}
