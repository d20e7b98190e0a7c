/*
 * Parses a non-empty string with Booleans.parseBoolean once, and renders the stored flag back as
 * text with Booleans.toBooleanString in getEncodingName.
 */
package app.forms.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.Booleans;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class BooleanValue extends pdf.engine.core.common.encoding.AbstractNamedEncoding {
    private boolean encodedFlag;

    /**
     * Null or empty input throws ArgumentNullException before any parsing is tried.
     */
    public BooleanValue(String value) {
        if (StringUtils2.isNullOrEmpty(value)) {
            throw new ArgumentNullException("value");
        }
        this.encodedFlag = Booleans.parseBoolean(value);
    }

    @Override
    public final String getEncodingName() {
        return Booleans.toBooleanString(encodedFlag);
    }
}
