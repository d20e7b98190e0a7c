package app.forms.imaging.fileformats.emf.readers;

import app.forms.graphics.vector.format.records.CustomCapRecord;
import app.forms.graphics.vector.format.records.ScopeRecord;
import app.forms.graphics.vector.format.records.SegmentBase;

public class PipelineBuilder {
    public static ScopeRecord build(app.forms.port.system.core.io.BinaryReader reader) {
        ScopeRecord scope = new ScopeRecord();
        scope.setVersion(ChainBuilder.buildMeta(reader));
        scope.setType(reader.readInt32());
        int depth = scope.getType();
        SegmentBase segment;
        if (depth != 0) {
            boolean flag = true;
            if (depth != 1) {
                segment = null;
            } else {
                CustomCapRecord cap = new CustomCapRecord();
                segment = cap;
                cap.setWidth(reader.readFloat());
                cap.setHeight(reader.readFloat());
                cap.setMiddleInset(reader.readFloat());
                cap.setFillState(reader.readInt32() <= 0 ? false : flag);
                cap.setLineStartCap(reader.readInt32());
                cap.setLineEndCap(reader.readInt32());
                cap.setLineJoin(reader.readInt32());
                cap.setLineMiterLimit(reader.readFloat());
                cap.setWidthScale(reader.readFloat());
                cap.setFillHotSpot(BoxFactory.create(reader).toPoint());
                cap.setLineHotSpot(BoxFactory.create(reader).toPoint());
            }
        } else {
            app.forms.graphics.vector.format.records.PenFillRecord fill = new app.forms.graphics.vector.format.records.PenFillRecord();
            segment = fill;
            fill.setFlags(reader.readInt32());
            fill.setBaseCap(reader.readInt32());
            fill.setBaseInset(reader.readFloat());
            fill.setStrokeStartCap(reader.readInt32());
            fill.setStrokeEndCap(reader.readInt32());
            fill.setStrokeJoin(reader.readInt32());
            fill.setStrokeMiterLimit(reader.readFloat());
            fill.setWidthScale(reader.readFloat());
            fill.setFillHotSpot(BoxFactory.create(reader).toPoint());
            fill.setStrokeHotSpot(BoxFactory.create(reader).toPoint());
            fill.setOptionalData(new ImageFlagsReader(fill.getFlags()).readFlagged(reader));
        }
        scope.setData(segment);
        return scope;
    }
}
