/*
 * Parses and emits the JPEG APP14 segment tagged with the Adobe signature. read takes a
 * length-prefixed payload from a JpegByteReader and fills in version, flags, extra and the color
 * transform byte. write emits the marker, a fixed length and the same 12-byte layout, so all four
 * fields survive a read followed by a write.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.runtime.platform.io.AbstractStream;

public class AdobeMarker {
  private byte colorTransform;
  private int version;
  private int flags;
  private int extra;

  // Returns null when the segment does not start with the "Adobe" signature.
  public static AdobeMarker read(JpegByteReader jpegReader) {
    AdobeMarker result=new AdobeMarker();
    // This one-element array is the out-parameter that readUShort fills with the segment length.
    int[] size=new int[]{0};
    jpegReader.readUShort(size);
    // The length field counts its own two bytes, so a value of 14 leaves a 12-byte payload.
    int aSize=size[0]-2;
    if (aSize<0) return null;
    byte[] buffer=new byte[aSize];
    // The whole payload is consumed before the checks below, so the reader sits past the segment
    // even when null is returned.
    jpegReader.readBuffered(buffer, 0, aSize);
    if (aSize<12) return null;
    if ((buffer[0]&0xff)!=0x41 ||
        (buffer[1]&0xff)!=0x64 ||
        (buffer[2]&0xff)!=0x6f ||
        (buffer[3]&0xff)!=0x62 ||
        (buffer[4]&0xff)!=0x65) return null;
    // Each 16-bit field is big-endian: the bytes 0x01, 0x02 give 258.
    result.version=((buffer[5]&0xff)<<8)+((buffer[6]&0xff)); 
    result.flags=((buffer[7]&0xff)<<8)+((buffer[8]&0xff)); 
    result.extra=((buffer[9]&0xff)<<8)+((buffer[10]&0xff)); 
    result.colorTransform=buffer[11];
    return result;
  }

  public static void write(AbstractStream stream, AdobeMarker marker) {
    stream.writeByte((byte)0xff);
    stream.writeByte((byte)0xee);
    stream.writeByte((byte)0x00);
    // The length 14 covers these two length bytes plus the 12-byte buffer.
    stream.writeByte((byte)14);
    byte[] buffer=new byte[12];
    buffer[0]=(byte)'A';
    buffer[1]=(byte)'d';
    buffer[2]=(byte)'o';
    buffer[3]=(byte)'b';
    buffer[4]=(byte)'e';
    buffer[5]=(byte)(marker.version>>8);
    buffer[6]=(byte)(marker.version);
    buffer[7]=(byte)(marker.flags>>8);
    buffer[8]=(byte)(marker.flags);
    buffer[9]=(byte)(marker.extra>>8);
    buffer[10]=(byte)(marker.extra);
    buffer[11]=marker.getColorTransform();
    stream.write(buffer, 0, buffer.length);
  }

  public void setFlags(int flags) {
    this.flags=flags;
  }

  public void setColorTransform(byte colorTransform) {
    this.colorTransform=colorTransform;
  }

  public void setExtra(int extra) {
    this.extra=extra;
  }


  public void setVersion(int version) {
    this.version=version;
  }

  public byte getColorTransform() {
    return colorTransform;
  }

}
