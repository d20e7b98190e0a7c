/*
 * Renders the closing XMP packet processing instruction, whose end attribute is 'w' for writable
 * or 'r' for read-only. Equality and hashing depend only on that flag.
 */
package app.forms.core.xmp;

import app.forms.common.runtime.interop.system.core.Booleans;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class PacketTrailer implements XmlFragment {
    private boolean writeMode;

    public PacketTrailer() {
        // The no-argument form renders end='r'.
        this(false);
    }

    public PacketTrailer(boolean writeMode) {
        this.writeMode = writeMode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof PacketTrailer)) {
            return false;
        } else {
            PacketTrailer other;
            return (other = (PacketTrailer)obj) != null && Booleans.areEqual(this.writeMode, other.writeMode);
        }
    }

    @Override
    public final int hashCode() {
        return StringUtils2.concatObjects("XMpTrailer", this.writeMode).hashCode();
    }

    @Override
    public final String toXmlString() {
        // For writeMode true this yields <?xpacket end='w'?>.
        return StringUtils2.format("<?{0} end='{1}'?>", "xpacket", this.writeMode ? "w" : "r");
    }
}
