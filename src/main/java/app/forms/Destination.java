package app.forms;

/**
 * What a link or outline item points at: an explicit destination (page and view), a named
 * destination, or an action. DestinationFactory builds one from a PDF object and turns it back.
 */
public interface Destination {
}
