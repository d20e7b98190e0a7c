package app.forms.imaging.codec.core.decoder;

/**
 * One progression order change of a tile; a Packet keeps room for 32 of them. No reader of the
 * codestream fills them in yet, so the entry carries no values.
 */
public class StreamCounters {
}
