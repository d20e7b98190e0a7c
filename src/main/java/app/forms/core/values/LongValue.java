/*
 * Parses a non-empty string into a long with TickUtils.parse, and gives it back through
 * getEncodingName as TickUtils.formatDefault text.
 */
package app.forms.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TickUtils;

public final class LongValue extends pdf.engine.core.common.encoding.AbstractNamedEncoding {
    private long encoded;

    /**
     * Null or empty input throws ArgumentNullException before TickUtils.parse is reached.
     */
    public LongValue(String value) {
        if (StringUtils2.isNullOrEmpty(value)) {
            throw new ArgumentNullException("value");
        }
        this.encoded = TickUtils.parse(value);
    }

    @Override
    public final String getEncodingName() {
        return TickUtils.formatDefault(encoded);
    }
}
