/*
 * Abstract base under PsdNode that declares no members; Blob extends it and Slot holds one.
 */
package app.forms.internal.psd.model;

public abstract class BinaryChunk extends PsdNode
{
}
