package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * Abstract base of the single-value nodes (ClipNode, LinkNode, ScoreNode, TimerNode): forwards
 * either a type code or a source frame to the parent frame.
 */
public abstract class AlphaInfo extends Frame2
{
    /**
     * Both constructors only pass their argument to Frame2; this class adds no state.
     */
    protected AlphaInfo(int type)
    {
        super(type);
    }

    protected AlphaInfo(Frame2 source)
    {
        super(source);
    }
}
