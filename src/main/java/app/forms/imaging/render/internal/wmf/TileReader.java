package app.forms.imaging.render.internal.wmf;

import product.imaging.core.drawing.render.engine.convert.Converter;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import product.imaging.core.drawing.render.engine.graphics.ImageBrush;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import product.imaging.core.drawing.render.engine.util.StreamHelper;

final class TileReader implements Versioned {
  private int version;
  private int pos;
  private byte[] payload;
  private Brush current;
  private int state = 0;
  private Color2 codec = Color2.DEFAULT;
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

  final void readBytes(BlockReader data){
    this.state = 240;
    this.pos = 0;
    this.payload = data.readBytes((int)data.getReader().readDecimal());
  }
  
  final void readBlock(RecordReader data){
    int n = (int)data.getReader().readRawInt64() - 8;
    this.version = data.readInt();
    this.state = 240;
    this.pos = 0;
    data.readInt();
    
    int num = data.readInt();
    int compressSize = data.readInt();

    data.readInt();
    int width = data.readInt();
    data.getReader().skip(n + num);

    this.payload = StreamHelper.buildExifBytes(data, compressSize, width);
  }
   
  final void readRaw(BlockReader data){
    this.state = 240;
    this.pos = 0;
    this.payload = StreamHelper.readRawBytes(data, (int)(data.getReader().readDecimal() - data.getReader().readRawInt64()));
  }
  
  final void readTag(BlockReader data){
    this.state = data.readInt();
    this.codec = data.readColor();
    this.index = data.readInt();
  }
  
  /**
   * Builds the brush for the current state; state 1 yields no brush.
   *
   * @param ctx transform applied to image brushes
   */
  final Brush nextCommand(AffineMatrix ctx){
    switch (this.state){
      case 0x00:  
        this.current = new SolidBrush(this.codec);
        return this.current;
      case 0x02:
       this.current = new RangeSpan(this.index, this.codec, this.geometryKind);
       return this.current;
      case 0xF0:
        ImageBrush symbol = new EmbeddedFont(this.payload, 0);
        symbol.setStyle(ctx);
        this.current = symbol;
        break;
      case 0x01:
        return null;
    }
    return this.current;
  }

  final void markEnded(int tag){
    this.state = 1;
  }

  final void readHeader(RecordReader data){
    this.version = data.readInt();
    this.state = Converter.toInt(data.readText(), 10);
    this.codec = data.readColor();
    this.index = data.readInt();
  }
}
