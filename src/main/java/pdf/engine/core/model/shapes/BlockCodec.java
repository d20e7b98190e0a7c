package pdf.engine.core.model.shapes;

/**
 * Marker interface that adds no members to Codec.
 */
public interface BlockCodec extends Codec
{
}
