package app.forms.common.runtime.interop.system.core;

/**
 * Base of the data an event passes to its ValueHandler (the port's EventArgs). An event that
 * carries no data passes an instance of this class itself.
 */
public class ConvertibleValue {
    public ConvertibleValue() {
    }
}
