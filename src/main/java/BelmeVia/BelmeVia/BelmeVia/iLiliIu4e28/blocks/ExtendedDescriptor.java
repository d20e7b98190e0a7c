package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.core.PixelStreamWrapper;

public class ExtendedDescriptor extends AbstractChunk {
    private Color2 color;
    private String name;
    private ClassId value;

    public ExtendedDescriptor() {
        this.color = new Color2();
        this.name = "\u0000";
        this.value = new ClassId("null");
    }

    @Override
    public final void write(PixelStreamWrapper out, int option) {
        this.writeHeader(out);
        long e = out.getPosition();
        out.writeBytes(ByteUtils.intToBytes(16));


        PsdIo.writeUnicodeWithLength(out, this.name);
        value.writeTo(out);

        out.writeBytes(ByteUtils.intToBytes(1));

        Color2 settings = this.color.copy();

        DescriptorUtil
                .createRgbColor(settings.getRed(), settings.getGreen(), settings.getBlue())
                .write(out);

        Alignment.padTo(out, e);
    }

    public final void setSettings(Color2 settings) {
        this.color = settings.copy();
    }

    @Override
    public final int getId() {
        return 1399800687;
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    public final Color2 getSettings() {
        return this.color.copy();
    }

    @Override
    public final int getDataLength() {
        // 98 covers the version, the entry count and the 90-byte RGB color entry.
        return Alignment.align(PsdIo.unicodeLength(this.name) + this.value.length() + 98);
    }

    public final void setNameAndValue(String name, ClassId classId) {
        this.name = name;
        this.value = classId;
    }
}
