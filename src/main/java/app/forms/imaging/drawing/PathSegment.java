package app.forms.imaging.drawing;

import app.forms.imaging.common.PublicType;

/// <summary>
/// Represent a graphics path segment.
/// </summary>
@PublicType()
public class PathSegment {
    
    /// <summary>
    /// The length of the segment.
    /// </summary>
    private float length;
    
    /// <summary>
    /// The start path of the segment.
    /// </summary>
    private Path2 start;
    
    /// <summary>
    /// The number of approximating steps for the segment.
    /// </summary>
    private int steps;
    
    /// <summary>
    /// The count of the segment.
    /// </summary>
    private int count;
    
    /// <summary>
    /// The end path of the segment.
    /// </summary>
    private Path2 end;
    
    /// <summary>
    /// Segment weight value.
    /// </summary>
    private float weight;
    
    /// <summary>
    /// Initializes a new instance of the <see cref="PathSegment"/>.
    /// </summary>
    /// <param name="start">The start path of the segment.</param>
    /// <param name="end">The end path of the segment.</param>
    /// <param name="steps">The number of approximating steps for the segment.</param>
    /// <param name="weight">The segment weight value.</param>
    public PathSegment(Path2 start, Path2 end, int steps, float weight) {
        // Stores the start and end paths by reference, with no copy and no null check.
        this.start = start;
        this.end = end;
        this.steps = steps;
        this.weight = weight;
    }
    
    /// <summary>
    /// Gets the count of the segment.
    /// </summary>
    public final int getCount() {
        // Stays 0 until setCount is called, because the constructor does not set it.
        return this.count;
    }
    
    /// <summary>
    /// Gets the start path of the segment.
    /// </summary>
    public final Path2 getStart() {
        return this.start;
    }
    
    /// <summary>
    /// Gets the end path of the segment.
    /// </summary>
    public final Path2 getEnd() {
        return this.end;
    }
    
    /// <summary>
    /// Gets the segment weight.
    /// </summary>
    public final float getWeight() {
        return this.weight;
    }
    
    /// <summary>
    /// Gets the number of interpolation steps for the segment.
    /// </summary>
    public final int getSteps() {
        return this.steps;
    }
    
    /// <summary>
    /// Sets the length of the segment.
    /// </summary>
    /// <param name="value">The length of the segment.</param>
    public final void setLength(float value) {
        // Length is not derived from start and end; it holds whatever value was last set, and 0
        // before that.
        this.length = value;
    }
    
    /// <summary>
    /// Sets the count of the segment.
    /// </summary>
    /// <param name="value">The count of the segment.</param>
    public final void setCount(int value) {
        this.count = value;
    }
    
    /// <summary>
    /// Gets the length of the segment.
    /// </summary>
    public final float getLength() {
        return this.length;
    }
}
