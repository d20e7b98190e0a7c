package pdf.catalog;

/**
 * A decoder that a drawable hands out (Drawable2.getPrimaryDecoder, getSecondaryDecoder).
 */
public interface BoolDecoder {
}
