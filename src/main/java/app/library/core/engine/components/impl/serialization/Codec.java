/*
 * Pairs writing a value to a BinaryWriter with reading one back; Registry maps types to these.
 */
package app.library.core.engine.components.impl.serialization;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

public interface Codec
{
    void write(Object value, BinaryWriter writer);
    
    Object read(BinaryReader reader);
}
