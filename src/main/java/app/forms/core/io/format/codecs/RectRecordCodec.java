/*
 * Reads a width and then a height, each a 32-bit integer, into a new Dimensions object.
 */
package app.forms.core.io.format.codecs;

import app.forms.internal.psd.model.Dimensions;
import app.forms.port.system.core.io.BinaryReader;

/** Rect记录存储器 */
public final class RectRecordCodec {
    //以输入流获取宽、高RecInfo信息
    public static Dimensions readRect(BinaryReader reader)
    {
        // Allocate
        Dimensions Rec = new Dimensions();
        // Deserialize
        Rec.setWidth(reader.readInt32() );
        // The order matters, because width comes before height in the stream.
        Rec.setHeight(reader.readInt32() );

        return Rec;
    }
}
