/*
 * Builds Path2 layers like its parent and merges each finished layer into one Area2. A paragraph
 * that starts while a layer is open pushes that layer onto pending, and the matching group end
 * pops it back so the outer group resumes drawing.
 */
package app.forms.graphics.vector.records.rendering;

import imaging.sdk.core.framework.internal.shared.processing.ModelConverter;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.imaging.render.impl.collections.ArrayStack;
import app.forms.imaging.drawing.Area2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Path2;

public class CachedPathLayer extends PathLayer {
    private Area2 state;
    private final ArrayStack<Path2> pending = new ArrayStack<>();

    @Override
    public void visitParagraph(GlyphGroup group) {
        if (this.getLayer() != null) {
            this.pending.push(this.getLayer());
        }

        super.visitParagraph(group);
    }

    public Area2 getState() {
        return this.state;
    }

    @Override
    public void visitGroupEnd(GlyphGroup source) {
        // A group image's box is added to the layer before the layer is merged.
        if (source.getImage() != null) {
            Box box = ModelConverter.toStruct(source.getImage());
            this.getLayer().handle(box);
        }

        // The first finished layer creates the area, and later layers are added to it.
        if (this.state == null) {
            this.state = new Area2(this.getLayer());
        } else {
            this.state.addPath(this.getLayer());
        }

        if (this.pending.size() != 0) {
            this.setLayer((Path2) this.pending.pop());
        }
    }
}
