/*
 * BaseNode2 with no state, always built with the fixed key 66.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class EndNode extends BaseNode2
{
    public EndNode()
    {
        super(66);
    }
}
