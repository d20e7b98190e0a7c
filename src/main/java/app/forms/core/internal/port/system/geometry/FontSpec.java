package app.forms.core.internal.port.system.geometry;

public class FontSpec {
}
