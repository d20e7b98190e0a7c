package app.forms.imaging.drawing;

import app.forms.imaging.core.BitFlags;
import app.forms.common.runtime.interop.system.core.Annotated;

/// <summary>
/// Represent a flags type based on <see cref="Integer"/> values.
/// </summary>
@Annotated()
public final class IntSegment extends BitFlags {
    
    static {
        // Registers the flags metadata when the class loads, before any instance exists. The
        // private constructor prevents creating instances.
        BitFlags.register(new TextLayoutFlags(IntSegment.class, Integer.class));
    }
    
    /// <summary>
    /// Initializes a new instance of the <see cref="IntSegment"/>.
    /// </summary>
    private IntSegment() {
    }
}
