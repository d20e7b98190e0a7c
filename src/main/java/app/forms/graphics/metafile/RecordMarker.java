/*
 * Empty marker interface; implementing it declares no methods and adds no behaviour.
 */
package app.forms.graphics.metafile;

public interface RecordMarker {
}
