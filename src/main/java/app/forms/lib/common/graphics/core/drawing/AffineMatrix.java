package app.forms.lib.common.graphics.core.drawing;

public class AffineMatrix {
}
