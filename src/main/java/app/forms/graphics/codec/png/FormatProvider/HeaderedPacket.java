/*
 * Adds no members to BasePacket. ByteValuePacket, Int24Packet and ShortPacket extend it, and all
 * three write the same tag.
 */
package app.forms.graphics.codec.png.FormatProvider;

public abstract class HeaderedPacket extends BasePacket {
}
