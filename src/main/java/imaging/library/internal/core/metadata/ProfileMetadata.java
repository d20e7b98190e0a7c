package imaging.library.internal.core.metadata;

import app.forms.imaging.drawing.PaintState;

/**
 * Load settings that mark the image's colour data as described by an ICC profile (the profile
 * streams themselves travel with the image resources).
 */
public class ProfileMetadata extends PaintState {
}
