/*
 * Holds the decoded fields of a color profile header and supports copying, equality and a
 * diagnostic text form. copyTo copies scalars by value and writes the date and illuminant into the
 * target's own nested objects. The two byte arrays are shared by reference. toString turns codes
 * into names through FlagRegistry tables (ColorSpaceTypes, PlatformId, ProfileFlags,
 * RenderingIntent) and Clut.profileClassName, and it splits version and magic into single bytes.
 */
package app.forms.core.graphics.icc;

import app.forms.graphics.nodes.Size;
import app.forms.runtime.core.system.ByteConverter;
import app.forms.runtime.core.system.FlagRegistry;
import app.forms.runtime.core.system.ByteStream;
import app.forms.lib.core.system.text.TextBuilder;

public class ProfileHeader extends app.forms.runtime.core.system.Producer<ProfileHeader> {
    public long size;
    public long cmmId;
    public long version;
    public int deviceClass;
    public int colorSpace;
    public int pcs;
    /**
     * The date is created eagerly so that copyTo can write into the target's date without a null
     * check.
     */
    public DateTime date = new DateTime();
    public long magic;
    public long platform;
    public long flags;
    public long manufacturer;
    public long model;
    public long attributes;
    public int renderingIntent;
    public CieXyz illuminant = new CieXyz();
    public long creator;
    /**
     * Neither array has an initializer, but toString reads both, so both must be set before it is
     * called.
     */
    public byte[] profileId;
    public byte[] reserved;

    private void copyTo(ProfileHeader value) {
        value.size = this.size;
        value.cmmId = this.cmmId;
        value.version = this.version;
        value.deviceClass = this.deviceClass;
        value.colorSpace = this.colorSpace;
        value.pcs = this.pcs;
        this.date.copyTo(value.date);
        value.magic = this.magic;
        value.platform = this.platform;
        value.flags = this.flags;
        value.manufacturer = this.manufacturer;
        value.model = this.model;
        value.attributes = this.attributes;
        value.renderingIntent = this.renderingIntent;
        this.illuminant.copyTo(value.illuminant);
        value.creator = this.creator;
        // The arrays are assigned by reference, so a copy and its source share the same profileId
        // and reserved contents.
        value.profileId = this.profileId;
        value.reserved = this.reserved;
    }

    /**
     * clone and produce are the public ways to reach this copy; both return a new header.
     */
    private ProfileHeader copy() {
        ProfileHeader result = new ProfileHeader();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public Object produce() {
        return this.copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (ByteStream.isSameReference(null, obj)) {
            return false;
        }

        if (ByteStream.isSameReference(this, obj)) {
            return true;
        }

        if (!(obj instanceof ProfileHeader)) {
            return false;
        }
        ProfileHeader val = (ProfileHeader) ((obj instanceof ProfileHeader) ? obj : null);
        // Equality checks all eighteen fields; date, illuminant and the two arrays go through
        // ByteStream.equalsNullSafe instead of ==.
        return (((((((((((((((((val.size == this.size) && (val.cmmId == this.cmmId)) && (val.version == this.version)) && (val.deviceClass == this.deviceClass)) && (val.colorSpace == this.colorSpace)) && (val.pcs == this.pcs)) && ByteStream.equalsNullSafe(val.date, this.date)) && (val.magic == this.magic)) && (val.platform == this.platform)) && (val.flags == this.flags)) && (val.manufacturer == this.manufacturer)) && (val.model == this.model)) && (val.attributes == this.attributes)) && (val.renderingIntent == this.renderingIntent)) && ByteStream.equalsNullSafe(val.illuminant, this.illuminant)) && (val.creator == this.creator)) && ByteStream.equalsNullSafe(val.profileId, this.profileId)) && ByteStream.equalsNullSafe(val.reserved, this.reserved);
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();

        sb.appendFormat("[Size={0};", this.size);
        sb.appendFormat(" CmmId={0};", this.cmmId);
        // The version is printed as four hex bytes in the order bs[3], bs[2], bs[1], bs[0], the
        // reverse of the array order; for example, bs = {0x00, 0x00, 0x10, 0x02} prints 2.10.0.0.
        byte[] bs = ByteConverter.longToBytes(this.version);
        sb.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};", bs[3], bs[2], bs[1], bs[0]);
        // Device class names come from Clut.profileClassName and not from a registry table.
        sb.appendFormat(" DeviceClass={0};", Clut.profileClassName(this.deviceClass));
        sb.appendFormat(" ColorSpace={0};", FlagRegistry.nameOf(ColorSpaceTypes.class, this.colorSpace));
        // pcs is named through the same ColorSpaceTypes table as colorSpace.
        sb.appendFormat(" Pcs={0};", FlagRegistry.nameOf(ColorSpaceTypes.class, this.pcs));
        // A fresh copy of the date is formatted rather than the field itself.
        sb.appendFormat(" Date={0};", this.date.copy());
        byte[] bs2 = ByteConverter.longToBytes(this.magic);
        // Each byte is masked with 0xFF before the char cast, so negative bytes map to 128–255;
        // for example, byte -1 becomes char 255 rather than 0xFFFF.
        sb.appendFormat(" Magic={0}{1}{2}{3};", (char)
                (bs2[3] & 0xFF), (char)
                (bs2[2] & 0xFF), (char)
                (bs2[1] & 0xFF), (char)
                (bs2[0] & 0xFF));
        sb.appendFormat(" Platform={0};", FlagRegistry.nameOf(PlatformId.class, this.platform));
        sb.appendFormat(" Flags={0};", FlagRegistry.nameOf(ProfileFlags.class, this.flags));
        sb.appendFormat(" Manufacturer={0};", this.manufacturer);
        sb.appendFormat(" Model={0};", this.model);
        sb.appendFormat(" Attributes={0};", this.attributes);
        sb.appendFormat(" RenderingIntent={0};", FlagRegistry.nameOf(app.forms.core.graphics.icc.RenderingIntent.class, this.renderingIntent));
        sb.appendFormat(" Illuminant={0};", this.illuminant.duplicate());
        sb.appendFormat(" Creator={0};", this.creator);
        TextBuilder sb2 = new TextBuilder();
        byte[] array = this.profileId;
        byte[] b;
        int length = (b = array).length;
        // Each profile ID byte is appended in hex with no separator, so the ID prints as one
        // unbroken run of digits.
        for (int i = 0; i < length; i++) {
            Object current = b[i];
            sb2.appendFormat("{0:x}", current);
        }
        sb.appendFormat(" ProfileID={0};", sb2);
        // Only the first reserved byte is printed, so reserved must hold at least one element or
        // this throws ArrayIndexOutOfBoundsException.
        Object reserved0 = this.reserved[0];
        sb.appendFormat(" Reserved={0}]", reserved0);
        return sb.toString();
    }
}
