package lib.text.encoding.port.runtime.system.codepages;

import app.imaging.engine.image.raster.base.BitmapSink;

public class HzCodec extends CharByteCodec {

    /**
     * 57002 is passed up as this codec's code page number.
     */
    public HzCodec() {
        super(57002);
    }


    @Override
    public BitmapSink.CharEncoder createEncoder() {
        return new CharToByteCodec((byte) 'B');
    }


    @Override
    public BitmapSink.ByteDecoder createDecoder() {
        return new IsciiDecoder((byte) 'B');
    }

}
