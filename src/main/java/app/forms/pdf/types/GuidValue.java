/*
 * Parses a guid with an optional colon-separated prefix into an AppContext value plus a prefix,
 * and getEncodingName joins them back as "prefix:guid" or the bare guid.
 */
package app.forms.pdf.types;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import pdf.engine.core.common.encoding.AbstractNamedEncoding;

public final class GuidValue extends AbstractNamedEncoding {
    private String prefix;
    private AppContext uuid = new AppContext();

    // Accepts either "guid" or "prefix:guid".
    public GuidValue(String str) {
        if (StringUtils2.isNullOrEmpty(str))
            throw new ArgumentNullException("value");

        String tokens[] = StringUtils2.splitByChars(str, ':');
        // Two or more colons give more than two tokens and are rejected, as in "a:b:c".
        if (tokens.length > 2)
            throw new ArgumentException("Invalid guid form","value");

        String guid = tokens.length == 2 ? tokens[1] : tokens[0];

        // Any runtime failure while building the guid from its text is rethrown as an
        // ArgumentException.
        try {
            uuid = new AppContext(guid);
        }
        catch(RuntimeException ex){
            throw new ArgumentException("Invalid guid value","value");
        }

        // The prefix is assigned only after the guid parses; with a single token it stays null, so
        // getEncodingName prints just the guid.
        prefix = tokens.length == 2 ? tokens[0] : null;
    }

    @Override
    public final String getEncodingName(){
        return prefix == null ? uuid.toString() : StringUtils2.format("{0}:{1}", prefix, uuid);
    }
}
