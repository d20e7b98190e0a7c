/*
 * Holds fill settings read from metafile records and turns them into a Brush on demand. Some
 * readers load image bytes and set the state to 240, while others load a state code, colour and
 * index. nextCommand then maps state 0 to a solid brush, 2 to a RangeSpan, 240 to an embedded
 * image and 1 to no brush. markEnded forces the no-brush state.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.engine.runtime.internal.common.imaging.ImageInfoReader;

final class TileReader implements Versioned {
  private int version;
  private int pos;
  private byte[] payload;
  private Brush current;
  /**
   * Because it starts at 0, nextCommand yields a solid brush in the default colour before any
   * read.
   */
  private int state = 0;
  private Color2 codec = Color2.DEFAULT_COLOR;
  private Color2 geometryKind = Color2.TRANSPARENT;
  private int index = 0;

  @Override
  public final int getTag(){
    return 1;
  }

  @Override
  public final int getVersion(){
    return this.version;
  }

  @Override
  public final void setVersion(int value){
    this.version = value;
  }

  final int getState(){
    return this.state;
  }
  
  final void setCodec(Color2 value){
    this.codec = value;
  }

  final void setGeometryKind(Color2 value){
    this.geometryKind = value;
  }

  final void readBytes(RecordReader data){
    this.state = 240;
    this.pos = 0;
    this.payload = data.readBytes((int)(data.getBaseStream().getLength() - data.getBaseStream().getPosition()));
  }
  
  final void readBlock(BeginPathRecord data){
    // Offsets inside the record count from 8 bytes before the current position; for example,
    // position 108 with an offset of 40 seeks to 140.
    int n = (int)data.getBaseStream().getPosition() - 8;
    this.version = data.readInt32();
    this.state = 240;
    this.pos = 0;
    data.readInt32();
    
    int num = data.readInt32();
    int compressSize = data.readInt32();

    data.readInt32();
    int width = data.readInt32();
    // Jumps to the image bytes, whose length is the sum of the two sizes read above.
    data.getBaseStream().setPosition(n + num);

    this.payload = ImageInfoReader.wrapAsBmp(data, compressSize + width);
  }
   
  final void readRaw(RecordReader data){
    this.state = 240;
    this.pos = 0;
    this.payload = ImageInfoReader.wrapAsBmp(data, (int)(data.getBaseStream().getLength() - data.getBaseStream().getPosition()));
  }
  
  final void readTag(RecordReader data){
    this.state = data.readInt16();
    this.codec = data.readColor();
    this.index = data.readInt16();
  }
  
  /**
   * Builds the brush for the current state; state 1 yields no brush.
   *
   * @param ctx transform applied to image brushes
   */
  final Brush nextCommand(AffineMatrix ctx){
    // Any state not listed falls through and returns the last brush built, or null if none was
    // built.
    switch (this.state){
      case 0x00:  
        this.current = new SolidBrush(this.codec);
        return this.current;
      case 0x02:
       this.current = new RangeSpan(this.index, this.codec, this.geometryKind);
       return this.current;
      // The image brush takes the given transform and is stored, then returned after the switch.
      case 0xF0:
        EmbeddedFont symbol = new EmbeddedFont(this.payload, 0);
        symbol.setStyle(ctx);
        this.current = symbol;
        break;
      case 0x01:
        return null;
    }
    return this.current;
  }

  final void markEnded(int tag){
    // The tag is ignored; state 1 makes nextCommand return null.
    this.state = 1;
  }

  final void readHeader(BeginPathRecord data){
    this.version = data.readInt32();
    this.state = Conversions.toInt(data.readUInt32(), 10);
    this.codec = data.readColor();
    this.index = data.readInt32();
  }
}
