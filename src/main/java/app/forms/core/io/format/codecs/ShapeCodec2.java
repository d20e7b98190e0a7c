package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Holder2;

public final class ShapeCodec2 {
    public static Holder2 read(BinaryReader i) {
        Holder2 holder2 = new Holder2();
        // item count; the dictionary reader determines the size itself
        i.readInt32();
        holder2.setData(DictInitializer.read(i, true));
        return holder2;
    }

    public static void write(Holder2 holder2, BinaryWriter i) {
        i.writeInt32(holder2.getData().getItems().length);
        DictInitializer.write(holder2.getData(), i, true);
    }
}
