/*
 * Declares one conversion, from a parsed XML document into a PacketTrailer.
 */
package app.forms.xmp.internal.xml.parser;

import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.core.xmp.PacketTrailer;

public interface DocumentConverter {
    PacketTrailer convert( DocumentImpl xmlDocument);
}
