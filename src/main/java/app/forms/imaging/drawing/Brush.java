/*
 * Abstract named option whose subclasses apply themselves to a progress tracker passed in.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.NamedOption;
import app.forms.pdf.progress.ProgressTracker;

public abstract class Brush extends NamedOption
{
    public abstract void applyTo(ProgressTracker context);
}
