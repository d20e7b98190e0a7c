package app.forms.graphics.metafile;

public class Canvas2 {
}
