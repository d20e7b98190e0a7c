/*
 * Marker interface that extends Codec without adding members.
 */
package pdf.engine.core.model.shapes;

import app.library.core.engine.components.impl.serialization.Codec;

public interface BlockCodec extends Codec
{
}
