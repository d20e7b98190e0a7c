package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.core.collections.ObjectMap;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.runtime.core.system.ByteStream;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.IntNode;

public class KeyedDescriptorMap extends RawDataBlock {
    private String[] defaultKeys = new String[]{
            "Vrsn", "Brgh", "Cntr", "means", "Lab ", "useLegacy", "Auto"
    };

    private ObjectMap<String, KeyedEntry> entries;

    public KeyedDescriptorMap() {
        this.entries = new ObjectMap<>(this.defaultKeys.length);

        int intCount;
        for (intCount = 0; intCount < 4; ++intCount) {
            String NAME = this.defaultKeys[intCount];
            this.entries.put(NAME, new IntNode(new ClassId(NAME)));
        }

        for (intCount = 4; intCount < this.defaultKeys.length; ++intCount) {
            String NAME = this.defaultKeys[intCount];
            this.entries.put(NAME, new BooleanNode(new ClassId(NAME)));
        }

        ((IntNode) this.entries.get("means")).setValue(127);
        ((IntNode) this.entries.get("Vrsn")).setValue(1);
    }

    @Override
    public final void write(PixelStreamWrapper out, int option) {
        this.writeHeader(out);
        long startValue = out.getPosition();

        out.writeBytes(ByteUtils.intToBytes(0x10));

        PsdIo.writeUnicodeWithLength(out, "\u0000");
        (new ClassId("null")).writeTo(out);

        out.writeBytes(ByteUtils.intToBytes(this.entries.size()));

        for (KeyedEntry entry : this.entries.values()) {
            entry.write(out);
        }

        if ((out.getPosition() - startValue) % 4 != 0L) {
            out.writeBytes(new byte[(int) (4 - (out.getPosition() - startValue) % 4)]);
        }

        Alignment.padTo(out, startValue);
    }

    public final void putEntry(KeyedEntry entry) {
        this.entries.put(entry.getKey().asString(), entry);
    }

    public final int getBrightness() {
        return ((IntNode) this.entries.get("Brgh")).getValue();
    }

    public final int getContrast() {
        return ((IntNode) this.entries.get("Cntr")).getValue();
    }

    @Override
    public final int getDataLength() {
        int len = 16;

        if (this.entries != null) {
            for (KeyedEntry entry : this.entries.values()) {
                if (entry != null) {
                    len += entry.payloadSize();
                }
            }
        }

        return Alignment.align(len + 6);
    }

    @Override
    public final int getId() {
        return 1130841444;
    }

    public final boolean isUseLegacy() {
        return ((BooleanNode) this.entries.get("useLegacy")).getFlag();
    }
}
