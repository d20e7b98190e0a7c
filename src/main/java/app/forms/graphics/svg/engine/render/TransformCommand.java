/*
 * Pairs one transform name with its numbers, as parseTransformList produces them.
 */
package app.forms.graphics.svg.engine.render;

final class TransformCommand {
    String type;
    float[] values;

    public TransformCommand(String type, float[] values) {
        this.type = type;
        this.values = values;
    }
}
