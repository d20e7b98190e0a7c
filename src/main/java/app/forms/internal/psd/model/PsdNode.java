package app.forms.internal.psd.model;

/**
 * <p>Base class for the nodes in this package.</p>
 *
 * @see BaseNode
 */
public abstract class PsdNode
extends BaseNode {
}
