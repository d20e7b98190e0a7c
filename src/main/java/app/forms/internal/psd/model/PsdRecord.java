/*
 * Abstract PsdNode subtype with no members, extended by IntValueNode and RectRecord.
 */
package app.forms.internal.psd.model;

public abstract class PsdRecord
extends PsdNode {
}
