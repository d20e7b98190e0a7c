/*
 * Turns an XPath axis code into an iterator that walks that axis from a context node. It also
 * defines the iterators for the descendant, ancestor, parent, following and preceding-sibling
 * axes; select hands the attribute, child, following-sibling, preceding and self axes to other
 * iterator classes. Each iterator here moves one navigator cursor, node, through the tree and
 * returns true from isTrue while it stands on a further node of the axis. Its copy builds a new
 * iterator carrying the same progress flags, so the copy resumes where the original stood.
 */
package app.forms.runtime.core.system.xml;

/**
 * The axis of an XPath step. Axis codes: 0 ancestor, 1 ancestor-or-self, 2 attribute, 3 child,
 * 4 descendant, 5 descendant-or-self, 6 following, 7 following-sibling, 8 namespace, 9 parent,
 * 10 preceding, 11 preceding-sibling, 12 self. select gives the iterator of the axis' nodes from
 * each context node.
 * Navigator moves (NodeValue names): moveUp = first child, nextChild = next sibling,
 * advance = parent, hasCurrent = first attribute, nextSibling = next attribute.
 */
final class StepAxis
{
    /**
     * The axis code, expected in 0 to 12 as in AXIS_NAMES; it is not checked here, and both
     * toString and select use it as an index into that array.
     */
    private final int axisType;

    public StepAxis(int axisType)
    {
        this.axisType = axisType;
    }

    public int getAxisType()
    {
        return axisType;
    }

    /** The principal node kind of the axis: attribute 2, namespace 3, else element 1. */
    public int nodeKind()
    {
        return axisType == 2 ? 2 : axisType == 8 ? 3 : 1;
    }

    @Override
    public String toString()
    {
        return AXIS_NAMES[axisType];
    }

    static final String[] AXIS_NAMES = {"ancestor", "ancestor-or-self", "attribute", "child",
            "descendant", "descendant-or-self", "following", "following-sibling", "namespace",
            "parent", "preceding", "preceding-sibling", "self"};

    /**
     * Builds a fresh iterator over the axis for the given context. Among codes 0 to 12 only the
     * namespace axis, 8, reaches the default branch, so asking for that axis throws.
     */
    public EvalContext select(EvalContext context)
    {
        switch (axisType)
        {
            case 2:
                return new ForwardAxis(context);
            case 3:
                return new NodeStep(context);
            case 4:
                return new DescendantAxis(context, false);
            case 5:
                return new DescendantAxis(context, true);
            case 0:
                return new AncestorAxis(context, false);
            case 1:
                return new AncestorAxis(context, true);
            case 6:
                return new FollowingAxis(context);
            case 11:
                return new PrecedingSiblingAxis(context);
            // Code 7, following-sibling, goes to XmlEncodingCursor, and code 10, preceding, goes
            // to MatchIterator.
            case 7:
                return new XmlEncodingCursor(context);
            case 9:
                return new ParentAxis(context);
            case 10:
                return new MatchIterator(context);
            case 12:
                return new NodeTypeStep(context);
            default:
                // the namespace axis: the navigator gives no namespace nodes to walk
                throw new IllegalArgumentException("XPath axis " + AXIS_NAMES[axisType] + " is not supported");
        }
    }

    /** descendant and descendant-or-self: depth-first walk below the context node. */
    private static final class DescendantAxis extends AbstractAxisStep
    {
        private final boolean self;
        /**
         * How many levels below the context node the cursor stands. When it falls back to 0 the
         * walk has returned to the context node, and it must stop before reaching that node's own
         * siblings.
         */
        private int depth;
        /**
         * finished makes every later call return false without moving; selfDone records that
         * descendant-or-self has already returned the context node itself.
         */
        private boolean finished;
        private boolean selfDone;

        DescendantAxis(EvalContext context, boolean self)
        {
            super(context);
            this.self = self;
        }

        /**
         * Copies depth and flags along with the cursor state, so the copy continues the same
         * depth-first walk.
         */
        private DescendantAxis(DescendantAxis other)
        {
            super(other, true);
            self = other.self;
            depth = other.depth;
            finished = other.finished;
            selfDone = other.selfDone;
        }

        @Override
        public boolean isTrue()
        {
            if (finished || node == null)
                return false;
            if (self && !selfDone)
            {
                selfDone = true;
                return true;
            }
            // Depth-first order: the walk descends to the first child whenever there is one.
            if (node.moveUp())
            {
                depth++;
                return true;
            }
            // Otherwise it tries the next sibling, climbing one level each time none is left.
            // Example: context X has children A (which has child a1) and B. Successive calls reach
            // A at depth 1 and a1 at depth 2. From a1 there is no child or sibling, so the walk
            // climbs to A at depth 1 and steps to B. On the next call it climbs from B to X, depth
            // becomes 0, and the walk ends.
            while (depth != 0)
            {
                if (node.nextChild())
                    return true;
                // If the parent move fails, the walk ends just as it does on reaching depth 0.
                if (!node.advance())
                    break;
                depth--;
            }
            finished = true;
            return false;
        }

        @Override
        public ItemIterable copy()
        {
            return new DescendantAxis(this);
        }
    }

    /** ancestor and ancestor-or-self, nearest first. */
    private static final class AncestorAxis extends AbstractAxisStep
    {
        private final boolean self;
        private boolean selfDone;

        AncestorAxis(EvalContext context, boolean self)
        {
            super(context);
            this.self = self;
        }

        private AncestorAxis(AncestorAxis other)
        {
            super(other, true);
            self = other.self;
            selfDone = other.selfDone;
        }

        @Override
        public boolean isTrue()
        {
            // After the optional self step, each call moves one level up to the parent. Nodes
            // therefore come nearest first, and the walk ends once advance returns false.
            if (node == null)
                return false;
            if (self && !selfDone)
            {
                selfDone = true;
                return true;
            }
            return node.advance();
        }

        @Override
        public ItemIterable copy()
        {
            return new AncestorAxis(this);
        }
    }

    /** parent: at most one node. */
    private static final class ParentAxis extends AbstractAxisStep
    {
        private boolean done;

        ParentAxis(EvalContext context)
        {
            super(context);
        }

        private ParentAxis(ParentAxis other)
        {
            super(other, true);
            done = other.done;
        }

        @Override
        public boolean isTrue()
        {
            if (done || node == null)
                return false;
            // done is set before advance, so a second call returns false even when the first call
            // found no parent.
            done = true;
            return node.advance();
        }

        @Override
        public ItemIterable copy()
        {
            return new ParentAxis(this);
        }
    }

    /** following: the nodes after the context node in document order, not its descendants. */
    private static final class FollowingAxis extends AbstractAxisStep
    {
        private boolean finished;

        FollowingAxis(EvalContext context)
        {
            super(context);
        }

        private FollowingAxis(FollowingAxis other)
        {
            super(other, true);
            finished = other.finished;
        }

        @Override
        public boolean isTrue()
        {
            if (finished || node == null)
                return false;
            boolean walkChildren = true;
            // At position 0 the cursor is treated as standing on the context node. A node other
            // than an attribute or namespace must skip its own subtree, so the first result is its
            // next sibling, or else the next sibling of the nearest ancestor that has one.
            if (getPosition() == 0)
            {
                walkChildren = false;
                int kind = node.nodeKind();
                if (kind == 2 || kind == 3)
                {
                    // from an attribute or namespace the element's children come next
                    node.advance();
                    // walkChildren sends the cursor into the owning element's first child below;
                    // if the element has no children, the cursor falls through to the
                    // sibling-and-climb loop.
                    walkChildren = true;
                }
                else
                {
                    if (node.nextChild())
                        return true;
                    while (node.advance())
                    {
                        if (node.nextChild())
                            return true;
                    }
                }
            }
            // Later calls walk in document order: first child, else next sibling, else climb and
            // try the parent's next sibling, all the way to the top. No depth is tracked, because
            // every later node in the document belongs to this axis.
            if (walkChildren)
            {
                if (node.moveUp())
                    return true;
                do
                {
                    if (node.nextChild())
                        return true;
                }
                while (node.advance());
            }
            finished = true;
            return false;
        }

        @Override
        public ItemIterable copy()
        {
            return new FollowingAxis(this);
        }
    }

    /** preceding-sibling: the siblings before the context node, in document order. */
    private static final class PrecedingSiblingAxis extends AbstractAxisStep
    {
        /**
         * A copy of the context position that stays fixed while node moves, used to tell where the
         * siblings stop. Copies of the iterator share it, and the code here only compares against
         * it.
         */
        private final NodeValue start;
        private boolean started;
        private boolean finished;

        PrecedingSiblingAxis(EvalContext context)
        {
            super(context);
            start = node == null ? null : node.copy();
        }

        private PrecedingSiblingAxis(PrecedingSiblingAxis other)
        {
            super(other, true);
            start = other.start;
            started = other.started;
            finished = other.finished;
        }

        @Override
        public boolean isTrue()
        {
            if (finished || node == null)
                return false;
            // Example: siblings A, B, C with C as the context. The first call moves to A and
            // returns it. The next call steps to B, which still compares as 0. The third call
            // steps to C, which ends the walk, so the result is A then B.
            if (!started)
            {
                started = true;
                // skipNode moves to the first sibling; attributes and namespaces have none
                if (!node.skipNode())
                {
                    finished = true;
                    return false;
                }
                // If the first sibling is the context node itself, matches is true, and the
                // position check below ends the walk with no result.
                if (!node.matches(start))
                    return true;
            }
            else if (!node.nextChild())
            {
                finished = true;
                return false;
            }
            // comparePosition 0: before the start node
            if (node.comparePosition(start) != 0)
            {
                finished = true;
                return false;
            }
            return true;
        }

        @Override
        public ItemIterable copy()
        {
            return new PrecedingSiblingAxis(this);
        }
    }
}
