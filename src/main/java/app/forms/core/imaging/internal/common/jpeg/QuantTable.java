package app.forms.core.imaging.internal.common.jpeg;

/**
 * One JPEG quantization table. The tree names it only as the element type of
 * app.forms.internal.platform.system.paths.PathData's subpaths, which nothing reads yet, so it
 * holds no members.
 */
public class QuantTable {
}
