/*
 * Concrete subclass of ConvertibleValue that adds no members or overrides.
 */
package app.forms.internal.drawing.impl.conversion;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;

public class ConvertibleValueAdapter extends ConvertibleValue {
}
