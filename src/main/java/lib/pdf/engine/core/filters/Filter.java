/*
 * Contract for stream filters: report a numeric type, then decode src into dest.
 */
package lib.pdf.engine.core.filters;

import app.forms.core.internal.platform.system.io.AbstractStream;

public interface Filter {

    // Method
    int getType();

    void decode( AbstractStream src, AbstractStream dest, int index, Object... params );

}
