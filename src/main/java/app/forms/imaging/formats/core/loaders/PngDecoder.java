/*
 * Decodes a PNG stream chunk by chunk: after the 8-byte signature check, each chunk is read by the
 * decoder DecoderRegistry finds for it, and the resulting packet either updates one ImageInfo or
 * is collected in a list. Registry lookups are serialised through the static LOCK. When a
 * HeartbeatPacket arrives, the gathered ImageInfo and collected LongBlobPackets go to a
 * PngImageReader wrapped in a PngImage, so anything after that packet is never read. Chunks with
 * no decoder are skipped by their length.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ResizableList;
import app.forms.core.exceptions.TypeException;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.core.lib.engine.exceptions.XmpException;
import sdk.core.framework.graphics.internal.common.memory.ScopeHolder;
import app.forms.imaging.internal.codecs.chunkreaders.BlockDecoder;
import app.forms.imaging.internal.codecs.chunkreaders.DecoderRegistry;
import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.BytesPacket;
import app.forms.graphics.codec.png.FormatProvider.HeartbeatPacket;
import app.forms.graphics.codec.png.FormatProvider.Int24Packet;
import app.forms.graphics.codec.png.FormatProvider.LongBlobPacket;
import app.forms.graphics.codec.png.FormatProvider.PathPacket;
import app.forms.graphics.codec.png.FormatProvider.PlayerData;
import app.forms.graphics.codec.png.FormatProvider.PlayerStatePacket;
import app.forms.graphics.codec.png.FormatProvider.SessionInfoPacket;
import app.forms.graphics.codec.png.FormatProvider.XmpChunk;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.imaging.formats.codecs.png.ImageInfo;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;
import imaging.sdk.core.runtime.internal.impl.png.PngImageReader;
import app.forms.lib.graphics.impl.core.image.IccSignature;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.xmp.internal.xml.parser.XmpDocumentParser;
import app.forms.imaging.png.PngImage;

public class PngDecoder extends ScopeHolder implements Resolver {
  /**
   * A single static monitor, so registry lookups are serialised across every PngDecoder instance
   * and thread.
   */
  public static final Object LOCK = new Object();
  
  /**
   * Compares the 8 bytes read from the stream's current position with IccSignature.getSignature();
   * every byte is checked, and any mismatch makes the result false.
   */
  public static boolean isPngSignature(PixelStreamWrapper paramStreamWrapper) {
    byte[] arrayOfByte = new byte[8];
    paramStreamWrapper.read(arrayOfByte, 0, 8);
    byte[] arrayOfByte2 = IccSignature.getSignature();
    boolean bool = true;
    for (byte b = 0; b < 8; b++) {
      if (arrayOfByte[b] != arrayOfByte2[b])
        bool = false; 
    } 
    return bool;
  }
  
  @Override
  public Image2 resolve(PixelStreamWrapper paramStreamWrapper, PaintState paramPaintState) {
    // Rewinds first so the signature check sees the start of the stream wherever a probe left it.
    paramStreamWrapper.rewind();
    if (!isPngSignature(paramStreamWrapper))
      throw new PdfFormatException("Not a valid png image."); 
    StreamDataIO streamDataIO = new StreamDataIO(paramStreamWrapper.getWrappedStream());
    // LongBlobPackets accumulate here in arrival order and are handed to the PngImageReader.
    ResizableList<LongBlobPacket> resizableList = new ResizableList<>();
    ImageInfo imageInfo = new ImageInfo();
    // Latest PathPacket seen; a palette transparency chunk that arrives before any PathPacket is
    // ignored.
    PathPacket pathPacket = null;
    // Loops until the wrapper's position reaches its length; leaving the loop without a
    // HeartbeatPacket returns null.
    while (paramStreamWrapper.getPosition() < paramStreamWrapper.getLength()) {
      BlockDecoder blockDecoder;
      synchronized (LOCK) {
        blockDecoder = DecoderRegistry.findDecoder(streamDataIO);
      } 
      if (blockDecoder != null) {
        BasePacket basePacket = blockDecoder.readChunk(streamDataIO, paramPaintState);
        if (basePacket != null) {
          // Header values are stored here, and the later transparency checks read the colour type
          // back, so this packet must come before them.
          if (basePacket instanceof PlayerData) {
            PlayerData playerData = (PlayerData)basePacket;
            imageInfo.setColorType(playerData.getHealth());
            imageInfo.setFilterMethod(playerData.getKind());
            imageInfo.setLength(playerData.getGold());
            imageInfo.setPosition(playerData.getExp());
            imageInfo.setCompression(playerData.getStatus());
          } 
          if (basePacket instanceof PathPacket) {
            PathPacket pathPacket1 = (PathPacket)basePacket;
            imageInfo.setPaletteInfo(pathPacket1.getRoute());
            pathPacket = pathPacket1;
          } 
          int i = imageInfo.getColorType();
          // For colour type 3, once a palette has been seen, the payload bytes are compared with
          // 255.
          if (basePacket instanceof BytesPacket && i == 3 && pathPacket != null) {
            byte[] arrayOfByte = ((BytesPacket)basePacket).getPayload();
            // Apply the palette transparency only if some entry is not fully opaque.
            boolean bool = false;
            int b;
            int k;
            // Stops at the first byte other than 255; e.g. payload {255, 128} sets bool at index 1
            // and decodes, while {255, 255} or an empty payload leaves the palette unchanged.
            for (b = 0, k = arrayOfByte.length; true; b++) {
              if (b < k) {
                if ((arrayOfByte[b] & 0xFF) == 255)
                  continue; 
                bool = true;
              } 
              if (bool)
                imageInfo.setPaletteInfo(pathPacket.decode(arrayOfByte)); 
              break;
            } 
          } 
          // Colour types 0 and 2 carry one transparent colour as 16-bit big-endian samples; the
          // default branch is unreachable because i is already 0 or 2.
          if (basePacket instanceof BytesPacket && (i == 0 || i == 2)) {
            BytesPacket bytesPacket = (BytesPacket)basePacket;
            Color2 color2;
            byte[] arrayOfByte;
            imageInfo.setTruncated(true);
            switch (i) {
              default:
                throw new ArgumentOutOfRangeException();
              case 2:
                arrayOfByte = bytesPacket.getPayload();
                if (arrayOfByte.length != 6)
                  throw new XmpException(StringUtils2.EMPTY, new TypeException("Corrupt transparency chunk.")); 
                // Three big-endian 16-bit values; e.g. bytes 00 FF 01 00 00 10 give red 255, green
                // 256, blue 16.
                color2 = Color2.fromRgb(((arrayOfByte[0] & 0xFF) << 8 | arrayOfByte[1] & 0xFF), ((arrayOfByte[2] & 0xFF) << 8 | arrayOfByte[3] & 0xFF), (arrayOfByte[4] & 0xFF) << 8 | arrayOfByte[5] & 0xFF);
                break;
              case 0:
                arrayOfByte = bytesPacket.getPayload();
                if (arrayOfByte.length != 2)
                  throw new XmpException(StringUtils2.EMPTY, new TypeException("Corrupt transparency chunk.")); 
                // One 16-bit grey value used for all three channels; e.g. bytes 01 2C give 300.
                short k = (short)((arrayOfByte[0] & 0xFF) << 8 | arrayOfByte[1] & 0xFF);
                color2 = Color2.fromRgb(k, k, k);
                break;
            } 
            imageInfo.writeSecondaryTo(color2);
          } 
          // The single packed ARGB value becomes the primary colour and marks the info as
          // finished.
          if (basePacket instanceof Int24Packet) {
            Int24Packet int24Packet = (Int24Packet)basePacket;
            imageInfo.setFinished(true);
            imageInfo.writePrimaryTo(Color2.fromArgb(int24Packet.getValue()));
          } 
          if (Conversions.isInstance(basePacket, SessionInfoPacket.class)) {
            SessionInfoPacket sessionInfoPacket = Conversions.castNullable(basePacket, SessionInfoPacket.class);
            imageInfo.setHasTransparency(true);
            // Values are stored per metre; 39.3701 inches make one metre.
            imageInfo.setChromaValue(MathUtils.roundHalfEven(sessionInfoPacket.getSessionId() / 39.370100000000001D));
            imageInfo.setGammaValue(MathUtils.roundHalfEven(sessionInfoPacket.getCount() / 39.370100000000001D));
          } 
          if (Conversions.isInstance(basePacket, XmpChunk.class)) {
            XmpChunk xmpChunk = Conversions.castNullable(basePacket, XmpChunk.class);
            imageInfo.setChunkHeader((new XmpDocumentParser(xmpChunk.getText())).parse());
          } 
          if (Conversions.isInstance(basePacket, PlayerStatePacket.class)) {
            PlayerStatePacket playerStatePacket = Conversions.castNullable(basePacket, PlayerStatePacket.class);
            imageInfo.setLabel(playerStatePacket.getState().format("G"));
          } 
          if (basePacket instanceof LongBlobPacket)
            resizableList.addItem((LongBlobPacket)basePacket); 
          if (basePacket instanceof HeartbeatPacket) {
            // Built from the ImageInfo and blob list filled so far, plus the paint state and this
            // holder's allocator.
            PngImageReader pngImageReader = new PngImageReader(imageInfo, resizableList, paramPaintState, getAllocator());
            PngImage pngImage = PngImage.wrap(imageInfo, pngImageReader);
            pngImage.setCore(imageInfo);
            return pngImage;
          } 
        } 
      } else {
        // No reader for this chunk: skip it.
        streamDataIO.seek(streamDataIO.readInt() + 8, 1);
      } 
    } 
    return null;
  }
}
