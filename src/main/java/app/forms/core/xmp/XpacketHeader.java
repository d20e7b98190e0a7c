/*
 * Models the xpacket processing instruction that opens the packet, and holds nothing but a packet
 * id. toXmlString writes the id with a fixed begin attribute. equals and hashCode compare headers
 * only by that id.
 */
package app.forms.core.xmp;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class XpacketHeader implements XmlFragment
{
    private String packetId;

    public XpacketHeader() {
    }

    public XpacketHeader(String packetId)
    {
        this.packetId = packetId;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == this)
        {
            return true;
        }
        else
        {
            if (!(obj instanceof XpacketHeader))
            {
                return false;
            } else
            {
                XpacketHeader value = (XpacketHeader) obj;

                if (value == null)
                    return false;

                // A reference match covers two null ids, or one shared string, without calling the
                // comparer.
                if (ReferenceUtil.refEquals(this.packetId, value.packetId))
                    return true;

                // A null id and an empty id count as equal, so a header built with null equals one
                // built with "".
                if (StringUtils2.isNullOrEmpty(this.packetId) && StringUtils2.isNullOrEmpty(value.packetId))
                    return true;

                // Two non-empty ids are compared with equalsWithComparisonSafe. Any remaining
                // case, with one id empty and the other not, falls through to false.
                if (!StringUtils2.isNullOrEmpty(this.packetId) && !StringUtils2.isNullOrEmpty(value.packetId))
                    return StringUtils2.equalsWithComparisonSafe(this.packetId, value.packetId, (short) 5);

                return false;
            }
        }
    }

    @Override
    public int hashCode()
    {
        // Starts from a fixed seed. A null id returns the seed unchanged, otherwise the hash of
        // the lower-cased id is added to it.
        int basicValue = -675676555;

        if(this.packetId != null)
            basicValue += StringUtils2.toLower(this.packetId).hashCode();

        return basicValue;
    }

    @Override
    public String toXmlString(){
        return StringUtils2.format("<?{0} begin=\"{1}\" id=\"{2}\" ?>", "xpacket", "\ufeff", this.packetId);
    }
}
