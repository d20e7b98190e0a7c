/*
 * When its node is a ByteSection, initBounds builds a path from the section's children and data,
 * flattens it into a GlyphGroup kept in a field, and sets the section's bounds from it; apply then
 * appends that group to the page's document. initBounds has to run first, since apply does nothing
 * while no group is held.
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder;
import app.core.lib.graphics.vector.engine.outline.PathOutliner;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.graphics.nodes.ByteSection;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Transform2;

public class GradientHandler extends MapAction {
    private GlyphGroup group;

    @Override
    public void initBounds(Transform2 node, DocumentPage page) {
        ByteSection section = Conversions.<ByteSection>castNullable(node, ByteSection.class);
        // Returning leaves any group from an earlier call in place.
        if(section == null) return;
        group = PathOutliner.flattenPath(PathBuilder.build(section.getChildren(), section.getData()));
        // The section's bounds become those of the flattened group.
        section.setMatrix(PathOutliner.boundsOf(group));
    }

    @Override
    public void apply(DocumentPage page, Node2 node) {
        if(group == null) return;
        page.getDocument().append(group);
    }

    @Override
    public void finish(DocumentPage page, Node2 node) {
    }
}
