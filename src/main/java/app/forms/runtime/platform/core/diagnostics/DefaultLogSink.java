/*
 * Concrete holder that Logger2 instantiates as its sink; it adds no members.
 */
package app.forms.runtime.platform.core.diagnostics;

import app.forms.drawing.imaging.metafile.core.diagnostics.AnimationRenderer;

final class DefaultLogSink extends AnimationRenderer.AbstractHolder {
}
