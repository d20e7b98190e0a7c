/*
 * Resource with id 0x0424 whose body is the UTF-8 bytes of an XmpPacket's serialized text.
 */
package app.forms.core.imaging.resources;

import app.forms.runtime.compat.system.text.Encoding;
import app.collection.XmpPacket;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class NamedTypeField extends Resource {
    // Fields
    private XmpPacket target;
    private int length;

    /** Default constructor. */
    public NamedTypeField() { setId((short) 0x0424); }

    @Override
    public final int getDataSize() { return length; }

    public final XmpPacket getTarget() { return target; }

    public final void setTarget(XmpPacket target) {
        this.target = target;
        // The byte length is measured once here, so getDataSize reports the serialization taken
        // when the target was set; a null target leaves the size at 0.
        length = 0;
        if(target != null) {
            String val = target.serialize();

            Encoding enc = Encoding.getUtf8Encoding();
            length = enc.encodeString(val).length;
        }
    }

    @Override
    protected final void writeBody(PixelStreamWrapper writer) {
        // With no target nothing is written, matching the zero size.
        if(target != null) {
            String val = target.serialize();

            Encoding enc = Encoding.getUtf8Encoding();
            byte[] data = enc.encodeString(val);

            writer.writeBytes(data);
        }
    }
}
