/*
 * Keeps one appearance object in step with a layer group's child resources. Each time the children
 * change, the first child that is an ExtendedDescriptor, GradientBlock or FontCacheEntry decides
 * the appearance, either updating the existing object when its type fits or replacing it; later
 * children are ignored. applyChildOptions then copies fields from the first PattResource block
 * into the appearance when it is the index-2 style model, so it expects onChildrenChanged to have
 * set the appearance first.
 */
package app.pdf.forms.graphics.sync;

import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.OffsetEffect;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import lib.imaging.core.image.formats.internal.sections.PsdResourceBlocks;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ExtendedDescriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.FontCacheEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.GradientBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.PattResource;
import app.forms.imaging.drawing.Segmented;
import pdf.engine.core.model.shapes.ColorChangeListener;
import pdf.engine.core.model.shapes.ColorElement;
import pdf.engine.core.model.shapes.Indexed;
import pdf.engine.core.model.shapes.ObservableShape;
import pdf.engine.core.model.shapes.ShapeStyleModel;
import pdf.engine.core.model.shapes.SvgSource;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdResource;

public final class AnnotationSync extends LayerGroup {
    /**
     * Null until a matching child is seen; its concrete type is swapped as different child kinds
     * arrive.
     */
    private Indexed appearance;

    private AnnotationSync(PsdHeader psdHeader, Segmented segmented) {
        setHeader(psdHeader);
        setSegmented(segmented);
    }

    /**
     * Only way to build an instance, since the constructor is private; it stores header and
     * segmented data through the inherited setters.
     */
    public static AnnotationSync createAnnotationSync(PsdHeader psdHeader, Segmented segmented) {
        return new AnnotationSync(psdHeader, segmented);
    }

    @Override
    public final void onChildrenChanged() {
        super.onChildrenChanged();
        // Children matching none of the three types are skipped; if none match, the appearance
        // keeps its previous value.
        for (PsdResource resource : getChildren()) {
            if (Conversions.isInstance(resource, ExtendedDescriptor.class)) {
                ExtendedDescriptor objectDescriptor = (ExtendedDescriptor) resource;
                // An existing color listener is reused so only its settings change; any other
                // appearance is replaced.
                if (!Conversions.isInstance(this.appearance, ColorChangeListener.class)) {
                    this.appearance = ColorElement.create();
                }
                ((ColorChangeListener) this.appearance).onColorChanged(objectDescriptor.getSettings());
                return;
            }
            if (Conversions.isInstance(resource, GradientBlock.class)) {
                GradientBlock gradient = (GradientBlock) resource;
                ObservableShape observableShape;
                // An existing SvgSource appearance is reused and cast to ObservableShape;
                // otherwise a new wrapper around the gradient becomes the appearance.
                if (!Conversions.isInstance(this.appearance, SvgSource.class)) {
                    observableShape = ObservableShape.wrap(gradient);
                    this.appearance = observableShape;
                } else {
                    observableShape = (ObservableShape) this.appearance;
                }
                observableShape.setColor(gradient.getDefaultColor());
                observableShape.setAngle(gradient.getAngle());
                observableShape.setColorLocations(gradient.getColorStops());
                observableShape.setGeometries(gradient.getOpacityStops());
                observableShape.setEditable(gradient.isDither());
                observableShape.setStrokeWidth(gradient.getInterpolation());
                OffsetEffect offset = gradient.getGradientTransform();
                // Without a transform, weight and opacity keep whatever values the shape already
                // had.
                if (offset != null) {
                    observableShape.setWeight(offset.getHorizontal());
                    observableShape.setOpacity(offset.getVertical());
                }
                observableShape.setGeodesic(gradient.isReverse());
                observableShape.setEnabled(gradient.isAlign());
                return;
            }
            if (Conversions.isInstance(resource, FontCacheEntry.class)) {
                FontCacheEntry gauge = (FontCacheEntry) resource;
                // Builds a new style model only when the current appearance is not an SvgSource;
                // an SvgSource is left as it is, and the method returns in both cases.
                if (!Conversions.isInstance(this.appearance, SvgSource.class)) {
                    ShapeStyleModel shape = ShapeStyleModel.create();
                    shape.setVisible(gauge.isAligned());
                    shape.setHorizontalOffset(gauge.getPayload().getCoordX());
                    shape.setVerticalOffset(gauge.getPayload().getCoordY());
                    shape.setOpacity(gauge.getScale());
                    shape.setIdentifier(gauge.getText());
                    shape.setLinkedName(gauge.getCaption());
                    this.appearance = shape;
                }
                return;
            }
        }
    }

    public final void applyChildOptions(PsdResourceBlocks resources) {
        // getIndex is called on appearance without a null check, so a child must already have set
        // it; any index other than 2 makes this a no-op.
        if (this.appearance.getIndex() == 2) {
            ShapeStyleModel shape = (ShapeStyleModel) this.appearance;
            // Only the first PattResource block is applied, since the loop returns right after
            // copying it; its name and description overwrite the identifier and linked name set
            // from a FontCacheEntry.
            for (PsdResource resource : resources.getBlocks()) {
                if (Conversions.isInstance(resource, PattResource.class)) {
                    PattResource patt = (PattResource) resource;
                    shape.setPointIndexes(patt.getPixels());
                    shape.setPointerIndex(patt.getWidth());
                    shape.setIndex(patt.getHeight());
                    shape.setIdentifier(patt.getName());
                    shape.setLinkedName(patt.getDescription());
                    return;
                }
            }
        }
    }
}
