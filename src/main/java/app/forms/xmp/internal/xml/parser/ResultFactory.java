/*
 * Declares creation of an XpacketHeader from a parsed document, with optional checking of its data
 * for errors.
 */
package app.forms.xmp.internal.xml.parser;

import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.core.xmp.XpacketHeader;

public interface ResultFactory {
    XpacketHeader create( DocumentImpl document, boolean checkDataForErrors);
}
