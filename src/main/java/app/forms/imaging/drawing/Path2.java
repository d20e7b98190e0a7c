package app.forms.imaging.drawing;

import app.forms.core.collections.ResizableList;
import app.forms.imaging.common.PublicType;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.common.lang.base.types.Conversions;

/// <summary>
/// Represent a path consisted of figures.
/// </summary>
@PublicType()
public final class Path2 extends ChunkHandler {
    
    /// <summary>
    /// Initializes a new instance of the <see cref="Path2"/>.
    /// </summary>
    public Path2() {
    }
    
    /// <summary>
    /// Initializes a new instance of the <see cref="Path2"/>.
    /// </summary>
    /// <param name="id">The identifier of the current instance.</param>
    public Path2(int id) {
        // The no-argument constructor leaves tag at 0.
        this.tag = id;
    }
    
    /// <summary>
    /// Gets an array containing the figures of the path.
    /// </summary>
    public final DrawingGroup[] getFigures() {
        // Returns a new array each call, so changing it does not change the path; the figures
        // themselves are shared.
        return this.figures.toArray(new DrawingGroup[0]);
    }
    
    /// <summary>
    /// The figures of the path.
    /// </summary>
    private final ResizableList<DrawingGroup> figures = new ResizableList<DrawingGroup>();
    
    /// <summary>
    /// Passes the specified settings to every figure of the path.
    /// </summary>
    /// <param name="scale">The settings to apply.</param>
    @Override
    
    public final void handle(Box scale) {
        // Figures receive the settings in insertion order.
        ResizableList.Enumerator<DrawingGroup> enumerator = this.figures.enumerator();
        try {
            while (enumerator.hasNext()) {
                enumerator.next().handle(scale);
            }
        } finally {
            // The enumerator is disposed even when a figure throws.
            if (Conversions.isInstanceOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
    }
    
    /// <summary>
    /// Gets the object identifier.
    /// </summary>
    private int tag;
    
    /// <summary>
    /// Adds the specified path to the current instance.
    /// </summary>
    /// <param name="addingPath">The path for the addition.</param>
    public final void appendPath(Path2 addingPath) {
        // The figures are shared by reference and are not copied. Appending a path to itself reads
        // and grows the same list at once.
        if (addingPath == null) {
            throw new ArgumentNullException("addingPath");
        }
        if (addingPath.figures.size() > 0) {
            // This enumerator is never disposed, unlike the one in handle.
            ResizableList.Enumerator<DrawingGroup> enumerator = addingPath.figures.enumerator();
            while (enumerator.hasNext()) {
                this.figures.add(enumerator.next());
            }
        }
    }
    
    /// <summary>
    /// Gets the identifier of the current instance.
    /// </summary>
    public final int getTag() {
        return this.tag;
    }
    
    /// <summary>
    /// Appends the specified figure to the current path.
    /// </summary>
    /// <param name="figure">The figure to add.</param>
    public final void add(DrawingGroup figure) {
        if (figure == null) {
            throw new ArgumentNullException("figure");
        }
        this.figures.add(figure);
    }
}
