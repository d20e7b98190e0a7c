/*
 * Implements AlphaInfo, adding only a public no-argument constructor.
 */
package app.forms.fonts.core;

public class EmptyRenderSink implements AlphaInfo {
    public EmptyRenderSink() {
    }
}
