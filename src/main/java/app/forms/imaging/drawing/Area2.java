package app.forms.imaging.drawing;

import app.forms.core.collections.ResizableList;
import app.forms.imaging.common.PublicType;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.Descriptor;
import imaging.sdk.core.framework.internal.shared.processing.ObjectCloner;
import app.forms.imaging.internal.core.regions.AddPathElement;
import app.forms.imaging.internal.core.regions.AddRegionElement;
import app.forms.imaging.internal.core.regions.PathElement;
import app.forms.imaging.internal.core.regions.RectangleElement;

import java.util.Iterator;

/// <summary>
/// Represent the interior of a closed shape.
/// </summary>
@PublicType()
public final class Area2 {
    
    /// <summary>
    /// The elements of the area.
    /// </summary>
    private final ResizableList<Descriptor> shapes = new ResizableList<Descriptor>();
    
    /// <summary>
    /// Initializes a new instance of the <see cref="Area2"/>.
    /// </summary>
    /// <param name="entry">The path which defines the area.</param>
    public Area2(Path2 entry) {
        // The exception names "path" rather than the parameter name.
        if (entry == null) {
            throw new ArgumentNullException("path");
        }
        // A deep copy is stored, so later changes to the caller's path do not alter this area.
        this.shapes.add(new PathElement((Path2) ObjectCloner.deepCopy(entry)));
    }
    
    /// <summary>
    /// Initializes a new instance of the <see cref="Area2"/> from the specified rectangle.
    /// </summary>
    /// <param name="entry">The rectangle which defines the area.</param>
    public Area2(Rect2 entry) {
        // There is no null check here, unlike the Path2 constructor.
        this.shapes.add(new RectangleElement(FloatRectangle.fromRectangle(entry)));
    }
    
    /// <summary>
    /// Initializes a new instance of the <see cref="Area2"/>.
    /// </summary>
    public Area2() {
    }
    
    /// <summary>
    /// Appends the specified path to the current instance.
    /// </summary>
    /// <param name="pathToAdd">The path to add.</param>
    public final void addPath(Path2 pathToAdd) {
        if (pathToAdd == null) {
            throw new ArgumentNullException("path");
        }
        // Added paths are stored as AddPathElement, which keeps them apart from the initial
        // PathElement, and the order of shapes is kept.
        this.shapes.add(new AddPathElement((Path2) ObjectCloner.deepCopy(pathToAdd)));
    }
    
    /// <summary>
    /// Gets the shapes of the area.
    /// </summary>
    public final Descriptor[] getShapes() {
        return this.shapes.toArray(new Descriptor[0]);
    }
    
    /// <summary>
    /// Returns a duplicate of the current instance.
    /// </summary>
    public final Area2 copy() {
        // Every descriptor is deep-copied, so the copy shares no shapes with this area.
        final Area2 copy = new Area2();
        Iterator iterator = this.shapes.enumerator();
        while (iterator.hasNext()) {
            Descriptor shape = (Descriptor) iterator.next();
            copy.shapes.add((Descriptor) ObjectCloner.deepCopy(shape));
        }
        return copy;
    }
    
    /// <summary>
    /// Joins the specified area to the current instance.
    /// </summary>
    /// <param name="adding">The area to join.</param>
    public final void addArea(Area2 adding) {
        if (adding == null) {
            throw new ArgumentNullException("region");
        }
        // Copying first means later changes to the added area are not seen. Passing this area to
        // itself adds a snapshot of it.
        this.shapes.add(new AddRegionElement(adding.copy()));
    }
}
