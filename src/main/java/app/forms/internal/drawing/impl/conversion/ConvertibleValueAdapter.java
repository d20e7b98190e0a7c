package app.forms.internal.drawing.impl.conversion;

import app.forms.internal.drawing.impl.util.ConvertibleValue;

/**
 * Adds nothing to ConvertibleValue; exists only as a concrete subtype.
 */
public class ConvertibleValueAdapter extends ConvertibleValue {
}
