/*
 * Abstract base that adds no members of its own to NamedOption.
 */
package app.forms.imaging.drawing.core.image;

import app.forms.imaging.core.NamedOption;

public abstract class AbstractImageBase extends NamedOption
{
}
