/*
 * Maps PathBuilder nodes to a "PathFigure" element whose only value, IsClosed, mirrors the
 * builder's flag in both directions.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.SceneNode;

final class PathFigureSerializer extends ElementSerializer {
    @Override
    protected final void writeContent(SceneNode obj, RenderContext state) {
        PathBuilder pathBuilder = Conversions.castNullable(obj, PathBuilder.class);
        state.getState().writeBoolean("IsClosed", pathBuilder.isFlagged());
    }

    @Override
    protected final SceneNode createElement(PropertyReader rdr) {
        PathBuilder result = new PathBuilder();
        boolean[] val = {false};
        // setFlagged runs only when the reader reports IsClosed as present, so if it is absent the
        // new builder keeps its default flag.
        boolean val2 = rdr.readBoolean("IsClosed", val);
        boolean val3 = val[0];
        if (val2) {
            result.setFlagged(val3);
        }
        return result;
    }

    @Override
    protected final String getElementName() {
        return "PathFigure";
    }

    @Override
    public final boolean matches(SceneNode o) {
        return Conversions.isInstance(o, PathBuilder.class);
    }
}
