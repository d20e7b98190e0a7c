/*
 * Holds the fields of an ICC profile header and gives it value semantics. duplicate and the
 * clone/getValueCopy overrides build a new header through copyFieldsTo, setValue2 pushes this
 * header's fields into another, and equals compares every field. copyFieldsTo is the single copy
 * path, so a field added to the class must be handled there, in equals and in toString. toString
 * renders the header for display, splitting the version and magic number into four bytes each and
 * naming the device class through TransformFactory.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.graphics.nodes.Size;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

/**
 * Mutable header record whose fields are public and compared one by one; clone and getValueCopy
 * return a copy, not this instance.
 */
public class IccProfileHeader extends BaseValueSupplier<IccProfileHeader>
{
    // #region Fields
    /** Profile size in bytes */
    public long size;

    /** CMM for profile */
    public long cmmId;

    /** Profile format version number */
    public long version;

    /** Type of profile */
    public int deviceClass;

    /** Color space of data */
    public int colorSpace;

    /** PCS, XYZ or Lab only */
    public int pcs;

    /** Date profile was created */
    public DateTimeNumber date=new DateTimeNumber();

    /** Magic Number to identify an ICC profile */
    public long magic;

    /** Primary platform */
    public long platform;

    /** Various bit settings */
    public long flags;

    /** Device manufacturer of the device for which this profile is created */
    public long manufacturer;

    /** Device model of the device for which this profile is created */
    public long model;

    /** Device attributes unique to the particular device setup such as media type */
    public long attributes;

    /** Rendering intents */
    public int renderingIntent;

    /** Illuminant */
    public XyzColor illuminant=new XyzColor();

    /** Creator */
    public long creator;

    /** Profile ID bytes */
    public byte[] profileId;

    /** Reserved bytes */
    public byte[] reserved;

    // #endregion

    // #region Methods
    @Override
    public void setValue2(Object value)
    {
        // Writes this header's fields into value, not the reverse; a non-header argument throws
        // ClassCastException, and null throws NullPointerException inside copyFieldsTo.
        this.copyFieldsTo((IccProfileHeader)value);
    }

    @Override
    public Object getValueCopy()
    {
        return this.duplicate();
    }

    @Override
    public Object clone()
    {
        return this.duplicate();
    }

    @Override
    public boolean equals(Object other)
    {
        if(ReferenceUtil.refEquals(null,other))
        {
            return false;
        }

        if(ReferenceUtil.refEquals(this,other))
        {
            return true;
        }

        if(!(other instanceof IccProfileHeader))
        {
            return false;
        }

        IccProfileHeader o=(IccProfileHeader)other;

        // Numeric fields compare with ==; date, illuminant and both byte arrays go through
        // ReferenceUtil.valuesEqual.
        return((o.size==this.size)
        &&(o.cmmId==this.cmmId)
        &&(o.version==this.version)
        &&(o.deviceClass==this.deviceClass)
        &&(o.colorSpace==this.colorSpace)
        &&(o.pcs==this.pcs)
        &&ReferenceUtil.valuesEqual(o.date,this.date)
        &&(o.magic==this.magic)
        &&(o.platform==this.platform)
        &&(o.flags==this.flags)
        &&(o.manufacturer==this.manufacturer)
        &&(o.model==this.model)
        &&(o.attributes==this.attributes)
        &&(o.renderingIntent==this.renderingIntent)
        &&ReferenceUtil.valuesEqual(o.illuminant,this.illuminant)
        &&(o.creator==this.creator)
        &&ReferenceUtil.valuesEqual(o.profileId,this.profileId)
        &&ReferenceUtil.valuesEqual(o.reserved,this.reserved));
    }

    /**
     * Returns a new header populated by copyFieldsTo, so it carries the same shared byte arrays.
     */
    public IccProfileHeader duplicate()
    {
        IccProfileHeader copy=new IccProfileHeader();

        this.copyFieldsTo(copy);

        return copy;
    }

    @Override
    public String toString()
    {
        TextBuilder sb=new TextBuilder();

        sb.appendFormat("[Size={0};",new Object[]{Long.valueOf(this.size)});
        sb.appendFormat(" CmmId={0};",new Object[]{Long.valueOf(this.cmmId)});

        // Splits the version into bytes and prints indices 3 down to 0 in hex, so the byte at
        // index 3 comes first.
        byte[]vbb=ByteConverter.longLowBitsToBytes(this.version);

        sb.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};",new Object[]{Byte.valueOf(vbb[3]),Byte.valueOf(vbb[2]),Byte.valueOf(vbb[1]),Byte.valueOf(vbb[0])});

        // Throws NotSupportedException when deviceClass is not one of the seven listed signatures,
        // including a freshly constructed header whose deviceClass is 0.
        String profileClassName=TransformFactory.profileClassName(this.deviceClass);

        sb.appendFormat(" DeviceClass={0};",new Object[]{profileClassName});
        sb.appendFormat(" ColorSpace={0};",new Object[]{Integer.valueOf(this.colorSpace)});
        sb.appendFormat(" Pcs={0};",new Object[]{Integer.valueOf(this.pcs)});

        sb.appendFormat(" Date={0};",new Object[]{this.date});

        byte[]mbb=ByteConverter.longLowBitsToBytes(this.magic);

        // Each of the four magic bytes is cast straight to a char, again from index 3 down to 0.
        sb.appendFormat(" Magic={0}{1}{2}{3};",new Object[]{Character.valueOf((char)mbb[3]),Character.valueOf((char)mbb[2]),Character.valueOf((char)mbb[1]),Character.valueOf((char)mbb[0])});
        sb.appendFormat(" Platform={0};",new Object[]{Long.valueOf(this.platform)});
        sb.appendFormat(" Flags={0};",new Object[]{Long.valueOf(this.flags)});
        sb.appendFormat(" Manufacturer={0};",new Object[]{Long.valueOf(this.manufacturer)});
        sb.appendFormat(" Model={0};",new Object[]{Long.valueOf(this.model)});
        sb.appendFormat(" Attributes={0};",new Object[]{Long.valueOf(this.attributes)});
        sb.appendFormat(" RenderingIntent={0};",new Object[]{Integer.valueOf(this.renderingIntent)});
        sb.appendFormat(" Illuminant={0};",new Object[]{this.illuminant});
        sb.appendFormat(" Creator={0};",new Object[]{Long.valueOf(this.creator)});

        TextBuilder idsb=new TextBuilder();

        // Throws NullPointerException when profileId is null; bytes are appended with no
        // separator.
        for(byte b : this.profileId)
        {
            idsb.appendFormat("{0:x}",new Object[]{Byte.valueOf(b)});
        }

        sb.appendFormat(" ProfileID={0};",new Object[]{idsb});

        // Only the first reserved byte is shown; a null or empty reserved array throws here.
        sb.appendFormat(" Reserved={0}]",new Object[]{Byte.valueOf(this.reserved[0])});

        return sb.toString();
    }

    public void copyFieldsTo(IccProfileHeader dest)
    {
        dest.size=this.size;
        dest.cmmId=this.cmmId;
        dest.version=this.version;
        dest.deviceClass=this.deviceClass;
        dest.colorSpace=this.colorSpace;
        dest.pcs=this.pcs;
        // date and illuminant are copied into dest's existing objects, so dest keeps its own
        // instances.
        this.date.copyTo(dest.date);
        dest.magic=this.magic;
        dest.platform=this.platform;
        dest.flags=this.flags;
        dest.manufacturer=this.manufacturer;
        dest.model=this.model;
        dest.attributes=this.attributes;
        dest.renderingIntent=this.renderingIntent;
        this.illuminant.copyTo(dest.illuminant);
        dest.creator=this.creator;
        // The byte arrays are assigned by reference, so source and dest share profileId and
        // reserved, and a change to one array's contents shows in both.
        dest.profileId=this.profileId;
        dest.reserved=this.reserved;
    }
    // #endregion
}
