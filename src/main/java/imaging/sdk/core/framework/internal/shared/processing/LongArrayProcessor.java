package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.NamedOption;

/**
 * Processes an array of longs, writing results to the given stream.
 */
public abstract class LongArrayProcessor extends NamedOption {
    public abstract void process(long[] values, AbstractStream sink);
}
