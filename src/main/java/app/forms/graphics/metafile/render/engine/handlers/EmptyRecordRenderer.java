/*
 * Adds no members of its own, so all behavior comes from CopyStateOp.
 */
package app.forms.graphics.metafile.render.engine.handlers;

public class EmptyRecordRenderer extends CopyStateOp {
}
