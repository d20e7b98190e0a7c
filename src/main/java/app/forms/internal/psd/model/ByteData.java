/*
 * Abstract PsdNode base for the byte-array holders, declaring no members.
 */
package app.forms.internal.psd.model;

public abstract class ByteData extends PsdNode {
}
