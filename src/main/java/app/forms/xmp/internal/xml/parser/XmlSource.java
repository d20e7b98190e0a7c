/*
 * Holds XML content checked at construction and turns it into an XmpPacket through a subclass's
 * load. The strict flag set by the constructor governs both stages: a failed trial parse is an
 * error only when strict, and parse rethrows load failures only when strict, returning null
 * otherwise.
 */
package app.forms.xmp.internal.xml.parser;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.core.lib.engine.exceptions.XmpStructureException;
import app.collection.XmpPacket;

public abstract class XmlSource extends XmpParserBase {
    private Encoding options = Encoding.getUtf8Encoding();
    protected boolean lenient = true;
    private boolean strict = true;

    protected final String xmlContent;

    /**
     * @param strictParsing true to reject invalid xml and to rethrow load failures
     * @throws ArgumentNullException if the xml content is null or empty
     */
    protected XmlSource( String data, boolean strictParsing) {
        strict = strictParsing;
        if (StringUtils2.isNullOrEmpty(data)) {
            throw new ArgumentNullException("xml", "Xml content not provided");
        }
        // The trial parse result is discarded. Only LocatedSchemaException is tolerated in lenient
        // mode, and the content is then stored anyway.
        try {
            new DocumentImpl().parseFragment(data);
        } catch (LocatedSchemaException e) {
            if (strictParsing) {
                throw new XmpStructureException(StringUtils2.format("Invalid requested xml: {0}", data));
            }
        }

        xmlContent = data;
    }

    protected abstract XmpPacket load() ;

    public XmpPacket parse() {
        try {
            return load();
        } catch (RuntimeException ex) {
            if (strict) {
                throw ex;
            }
        }

        return null;
    }
}
