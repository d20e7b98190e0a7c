/*
 * Carries six string fields through plain getters and setters, plus three BlockCodec values, each
 * made from a separate copy of BlockCodec.MinValue at construction. The codecs have no setters;
 * applyTo hands offsets to a source codec's copyTo, and getOffsets and getSlots return the held
 * objects, not copies, so callers share them.
 */
package app.forms.engine.drawing.impl.util;

import app.forms.core.internal.compat.lang.system.BlockCodec;

public class ParserContext {
    private String name;
    private String value;
    private String kind;
    private String type;
    private String label;
    private String text;
    private BlockCodec indices;
    private BlockCodec offsets;
    private BlockCodec slots;

    public ParserContext() {
        this.indices = BlockCodec.MinValue.copy();
        this.offsets = BlockCodec.MinValue.copy();
        this.slots = BlockCodec.MinValue.copy();
    }

    public BlockCodec getOffsets() {
        return this.offsets;
    }

    public String getValue() {
        return this.value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return this.text;
    }

    public String getKind() {
        return this.kind;
    }

    public BlockCodec getSlots() {
        return this.slots;
    }

    public String getLabel() {
        return this.label;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return this.type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void applyTo(BlockCodec source) {
        // The field keeps the same object, so a reference taken earlier from getOffsets still
        // names the target of this copy.
        source.copyTo(this.offsets);
    }

    public String getName() {
        return this.name;
    }
}
