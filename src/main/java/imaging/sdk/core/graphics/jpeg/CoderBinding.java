package imaging.sdk.core.graphics.jpeg;

import pdf.core.document.CharClassifier;
import app.forms.core.internal.platform.system.io.AbstractStream;
import lib.pdf.engine.core.filters.Filter;

/**
 * Filter whose decode copies the input stream to the output stream unchanged; the length
 * argument and extra arguments are ignored.
 */
public final class CoderBinding implements Filter {
    private int type = 0;

    /**
     * The given type code is stored unchanged and returned by getType.
     */
    public CoderBinding(int i) {
        this.type = i;
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final void decode(AbstractStream abstractStream, AbstractStream abstractStream2, int i, Object... objArr) {
        CharClassifier.copy(abstractStream, abstractStream2);
    }
}
