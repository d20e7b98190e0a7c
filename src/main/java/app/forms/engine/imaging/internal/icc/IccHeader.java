/*
 * Holds the decoded fixed header of an ICC colour profile as public fields, which
 * IccProfileReader.parse fills in one field at a time. The class behaves as a mutable value:
 * equals compares every field, duplicate builds a new instance through copyInto, and toString
 * renders a one-line summary. The date and illuminant are copied member by member into the
 * target's own objects, while the profileId and reserved arrays are shared by reference between an
 * original and its copy.
 */
package app.forms.engine.imaging.internal.icc;

import app.forms.graphics.nodes.Size;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.lib.core.media.color.icc.transform.IccUtils;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class IccHeader extends BaseValueSupplier<IccHeader>
{
  // Size of the profile
  public long size;
  // Color management module type identifier
  public long cmmId;
  // Version number of the profile format
  public long version;
  // Reserved bytes
  public byte[] reserved;
  // Device class to which the profile belongs (monitor, printer etc.)
  public long deviceClass;
  // The colorimetric color space of values in this profile
  public long colorSpace;
  // The Profile Connection Space of values in this profile
  public long pcs;
  // The date/time the profile was created
  public DateTimeValue date = new DateTimeValue();
  // The magic number of a profile
  public long magic;
  // The primary platform the profile was created on
  public long platform;
  // The profile flags
  public long flags;
  // The device manufacturer of the profile
  public long manufacturer;
  // The device model of the profile
  public long model;
  // The device attributes
  public long attributes;
  // The rendering intent as specified by this profile
  public int renderingIntent;
  // The illuminant as specified by this profile
  public XyzColor illuminant = new XyzColor();
  // Identifies the software that created the profile
  public long creator;
  // Profile ID
  public byte[] profileId;

  @Override
  public void setValue2(Object value) {
    copyInto((IccHeader)value);
  }

  @Override
  public Object getValueCopy() {
    return duplicate();
  }

  /**
   * Null and foreign types give false, and the same reference gives true without comparing fields.
   * Otherwise every scalar must match exactly, and date, illuminant, profileId and reserved are
   * compared through ReferenceUtil.valuesEqual.
   */
  public boolean equals(Object other) {
    if (ReferenceUtil.refEquals(null, other))
    {
      return false;
    }
    if (ReferenceUtil.refEquals(this, other))
    {
      return true;
    }
    if (!(other instanceof IccHeader))
    {
      return false;
    }
    IccHeader iccHeader = (IccHeader)other;
    return (iccHeader.size == this.size
            && iccHeader.cmmId == this.cmmId
            && iccHeader.version == this.version
            && iccHeader.deviceClass == this.deviceClass
            && iccHeader.colorSpace == this.colorSpace
            && iccHeader.pcs == this.pcs
            && ReferenceUtil.valuesEqual(iccHeader.date, this.date)
            && iccHeader.magic == this.magic
            && iccHeader.platform == this.platform && iccHeader.flags == this.flags
            && iccHeader.manufacturer == this.manufacturer
            && iccHeader.model == this.model && iccHeader.attributes == this.attributes
            && iccHeader.renderingIntent == this.renderingIntent
            && ReferenceUtil.valuesEqual(iccHeader.illuminant, this.illuminant)
            && iccHeader.creator == this.creator
            && ReferenceUtil.valuesEqual(iccHeader.profileId, this.profileId)
            && ReferenceUtil.valuesEqual(iccHeader.reserved, this.reserved));
  }

  /**
   * OR-ing the fields and casting to int keeps only the low 32 bits, so bits above bit 31 of any
   * long field never affect the hash. profileId and reserved take no part in it.
   */
  public int hashCode() {
    return (int)(this.attributes | this.cmmId | this.colorSpace | this.creator | this.date
            .hashCode() | this.deviceClass | this.flags | this.illuminant.hashCode()
            | this.magic | this.manufacturer | this.model | this.pcs | this.platform
            | this.renderingIntent | this.size | this.version);
  }

  /**
   * The copy gets its own date and illuminant objects, because copyInto writes into the fresh
   * instance's members, but it shares the two byte arrays.
   */
  public IccHeader duplicate() {
    IccHeader iccHeader = new IccHeader();
    copyInto(iccHeader);
    return iccHeader;
  }

  /**
   * Requires profileId and reserved to be non-null, and reserved to hold at least one element,
   * since both are dereferenced without a check. Only reserved[0] is shown.
   */
  public String toString() {
    TextBuilder textBuffer = new TextBuilder();
    textBuffer.appendFormat("[Size={0};", this.size);
    textBuffer.appendFormat(" CmmId={0};", this.cmmId);

    // The version is split into bytes and printed from index 3 down to index 0 in hex, separated
    // by dots.
    byte[] bytes = ByteConverter.longLowBitsToBytes(this.version);
    textBuffer.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};", new Object[] { Byte.valueOf(bytes[3]), Byte.valueOf(bytes[2]), Byte.valueOf(bytes[1]), Byte.valueOf(bytes[0]) });
    // Only the device class is shown by name, through IccUtils.profileClassName; the colour space
    // and PCS stay raw numbers.
    textBuffer.appendFormat(" DeviceClass={0};", IccUtils.profileClassName(this.deviceClass));
    textBuffer.appendFormat(" ColorSpace={0};", this.colorSpace);
    textBuffer.appendFormat(" Pcs={0};", this.pcs);
    textBuffer.appendFormat(" Date={0};", this.date);

    // The magic number is shown as four characters, again taken from byte 3 down to byte 0. Each
    // byte is cast straight to char, so a byte above 0x7F becomes a char far above 0xFF.
    bytes = ByteConverter.longLowBitsToBytes(this.magic);
    char first = (char)bytes[3], second = (char)bytes[2], third = (char)bytes[1], fourth = (char)bytes[0];
    textBuffer.appendFormat(" Magic={0}{1}{2}{3};", new Object[] { Character.valueOf(first), Character.valueOf(second), Character.valueOf(third), Character.valueOf(fourth) });
    textBuffer.appendFormat(" Platform={0};", this.platform);
    textBuffer.appendFormat(" Flags={0};", this.flags);
    textBuffer.appendFormat(" Manufacturer={0};", this.manufacturer);
    textBuffer.appendFormat(" Model={0};", this.model);
    textBuffer.appendFormat(" Attributes={0};", this.attributes);
    textBuffer.appendFormat(" RenderingIntent={0};", this.renderingIntent);
    textBuffer.appendFormat(" Illuminant={0};", this.illuminant);
    textBuffer.appendFormat(" Creator={0};", this.creator);
    TextBuilder profileIdText = new TextBuilder();
    // The ID bytes are written in hex one after another, with no separator between them.
    for (byte value : this.profileId) {
      profileIdText.appendFormat("{0:x}", value);
    }
    textBuffer.appendFormat(" ProfileID={0};", profileIdText);
    textBuffer.appendFormat(" Reserved={0}]", this.reserved[0]);
    return textBuffer.toString();
  }

  /**
   * Scalars are assigned directly, and date and illuminant are copied into the target's existing
   * objects, so those objects must be non-null. The profileId and reserved references are assigned
   * as they are, so later edits to those arrays show through both headers.
   */
  public void copyInto(IccHeader target) {
    target.size = this.size;
    target.cmmId = this.cmmId;
    target.version = this.version;
    target.deviceClass = this.deviceClass;
    target.colorSpace = this.colorSpace;
    target.pcs = this.pcs;
    this.date.copyTo(target.date);
    target.magic = this.magic;
    target.platform = this.platform;
    target.flags = this.flags;
    target.manufacturer = this.manufacturer;
    target.model = this.model;
    target.attributes = this.attributes;
    target.renderingIntent = this.renderingIntent;
    this.illuminant.copyInto(target.illuminant);
    target.creator = this.creator;
    target.profileId = this.profileId;
    target.reserved = this.reserved;
  }
}
