package app.forms.imaging.codec.core.decoder;

/**
 * Tile coder slot of an EntryContext; the context only stores and returns it, nothing reads
 * values from it yet.
 */
public class EventHandler {
}
