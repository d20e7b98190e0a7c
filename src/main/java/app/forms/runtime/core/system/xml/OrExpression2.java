/*
 * Joins two raster factories so that empty and parsed nodes are the left side's result intersected
 * with the right side's, and the restriction test is worked out once and kept.
 */
package app.forms.runtime.core.system.xml;

// Combines two nodes; restricted when either side is
final class OrExpression2 extends RasterFactory
{
    private RasterFactory left;
    private RasterFactory right;
    private boolean computed;
    private boolean result;

    public OrExpression2(BlockCopier ctx, RasterFactory left, RasterFactory right)
    {
        super(ctx);
        this.left = left;
        this.right = right;
    }

    @Override
    public final boolean isRestricted()
    {
        // Cached after the first call, so later changes inside either operand are not seen; the
        // right side is not asked when the left is already restricted.
        if (!computed)
        {
            result = left.isRestricted() || right.isRestricted();
            computed = true;
        }
        return result;
    }

    @Override
    public final RasterFactory getEmptyNode()
    {
        return left.getEmptyNode().intersect(right.getEmptyNode());
    }

    @Override
    public final RasterFactory parseValue(String value)
    {
        return left.parseValue(value).intersect(right.parseValue(value));
    }

    }
