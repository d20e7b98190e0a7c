/*
 * Signals that no color model could be worked out from a JPEG header. It carries the Adobe marker,
 * JFIF header, command set and XMP packet handed to the constructor, and passes its fixed message
 * to XmpException.
 */
package app.forms.imaging.core.codec.decoder.exceptions;

import app.forms.core.imaging.internal.common.jpeg.AdobeMarker;
import app.forms.core.imaging.internal.common.jpeg.FrameHeader;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.runtime.platform.io.AbstractStream;
import app.collection.XmpPacket;
import imaging.sdk.core.graphics.jfif.JfifHeader;
import app.forms.imaging.commands.CommandSet;

public class ColorModelException extends XmpException {

    /**
     * All four fields are transient, so Java serialization skips them, and a deserialized instance
     * holds null in each one.
     */
    transient private final AdobeMarker marker;
    transient private final JfifHeader jfif;
    
    private final transient CommandSet commands;
    private final transient XmpPacket xmp;
    
    public ColorModelException(FrameHeader section, AbstractStream stream, AdobeMarker adobeMarker, JfifHeader jfifHeader, CommandSet commandSet, XmpPacket xmpPacket) {
        super("Could extract information about color model from JPEG header");
        marker = adobeMarker;
        jfif = jfifHeader;
        commands = commandSet;
        xmp = xmpPacket;

    }

}
