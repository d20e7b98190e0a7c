package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import app.forms.imaging.drawing.Color2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.IntNode;
import app.forms.imaging.core.NamedItemList;
import app.forms.core.exceptions.LoadException;
import pdf.engine.core.model.shapes.ColorLocated;

public class ColorStop implements ColorLocated {
    public final NamedItemList<ValueHandler> changeListeners = new ColorListener(this);
    ValueHandler listener;
    private int location;
    private int type;
    private int midpoint;
    private final Color2 color = new Color2();
    private final static app.forms.core.common.lang.base.types.StringIndex keys = new app.forms.core.common.lang.base.types.StringIndex("Clr ", "Type", "Lctn", "Mdpn", "UsrS");

    public static ColorStop fromElement(ObjectNode objectNode) {
        ColorStop colorStop = new ColorStop();
        for (KeyedEntry keyedEntry : objectNode.getFields()) {
            String asString = keyedEntry.getKey().asString();
            switch (keys.indexOf(asString)) {
                case 0:
                    colorStop.setColor(DescriptorUtil.readColor((ObjectNode) keyedEntry));
                    break;
                case 1:
                    colorStop.type = readColorType((EnumNode) keyedEntry);
                    break;
                case 2:
                    colorStop.location = ((IntNode) keyedEntry).getValue();
                    break;
                case 3:
                    colorStop.midpoint = ((IntNode) keyedEntry).getValue();
                    break;
            }
        }
        return colorStop;
    }

    public static int readColorType(EnumNode enumNode) {
        String asString = enumNode.getEnumName().asString();
        if (keys.indexOf(asString) == 4) {
            return 2;
        }
        throw new LoadException("Unknown color type");
    }

    public static KeyedEntry createElement(Color2 color2, int i, int i2) {
        return buildElement(color2, i, i2, 2);
    }

    private void notifyChanged() {
        ValueHandler valueHandler = this.listener;
        if (valueHandler != null) {
            valueHandler.handle(this, DefaultInstance.INSTANCE);
        }
    }

    public static KeyedEntry buildElement(Color2 color2, int i, int i2, int i3) {
        ClassId classId = new ClassId("VlLs");
        ClassId classId2 = new ClassId("Clrt");
        KeyedEntry[] entryArr = new KeyedEntry[4];
        entryArr[0] = DescriptorUtil.createRgbColor(color2.getRed(), color2.getGreen(), color2.getBlue());
        if (i3 != 2) {
            throw new LoadException("Unknown color type");
        }
        entryArr[1] = new EnumNode(new ClassId("Type"), new ClassId("Type"), new ClassId("UsrS"));
        entryArr[2] = IntNode.create(new ClassId("Lctn"), i);
        entryArr[3] = IntNode.create(new ClassId("Mdpn"), i2);
        return new ObjectNode(classId, classId2, "\u0000", entryArr);
    }

    @Override
    public final int getIndex() {
        return this.midpoint;
    }

    public final void setMidpoint(int i) {
        if (this.midpoint != i) {
            this.midpoint = i;
            notifyChanged();
        }
    }

    public final void setColor(Color2 color2) {
        if (!Color2.equalColors(this.color, color2)) {
            color2.copyTo(this.color);
            notifyChanged();
        }
    }

    @Override
    public final Color2 getColor() {
        return this.color;
    }

    @Override
    public final int getLocation() {
        return this.location;
    }

    public final void setType(int i) {
        if (this.type != i) {
            this.type = i;
            notifyChanged();
        }
    }

    public final void setLocation(int i) {
        if (this.location != i) {
            this.location = i;
            notifyChanged();
        }
    }
}
