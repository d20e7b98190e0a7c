package app.forms.imaging.effects;

/**
 * A layer effect that EffectFactory builds from one effect resource of a layer's effects block
 * (plain, fill, stroke, clip or mask); each checks the resource's effect id when it is made.
 */
public interface ResourceEffect {
}
