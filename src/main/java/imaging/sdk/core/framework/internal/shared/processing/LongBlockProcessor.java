/*
 * A named option whose subclasses handle an array of long values against a stream through process.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.NamedOption;

public abstract class LongBlockProcessor extends NamedOption {
    public abstract void process(long[] values, AbstractStream stream);
}
