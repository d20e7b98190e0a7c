package app.forms.imaging.engine.core.stream;

/**
 * What a BlockCodec is aimed at (BlockCodec.setTarget). BlockCodec only keeps the reference, so
 * the type asks for no members.
 */
public interface BlockTarget {
}
