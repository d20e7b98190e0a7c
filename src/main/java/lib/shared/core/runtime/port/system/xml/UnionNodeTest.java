package lib.shared.core.runtime.port.system.xml;

/**
 * The content-model state of one state (head) followed by another (rest): elements go to head
 * while it accepts them; when head has ended, rest goes on alone.
 */
final class UnionNodeTest extends AbstractNodeTest {
    /**
     * Not final: head advances as it takes elements, while rest stays the state it started as.
     */
    private AbstractNodeTest head;
    private final AbstractNodeTest rest;

    UnionNodeTest(EvaluationContext context, AbstractNodeTest head, AbstractNodeTest rest) {
        super(context);
        this.head = head;
        this.rest = rest;
    }

    @Override
    public boolean isAttribute() {
        // The content may end when head may end here and rest may be left empty.
        return head.isAttribute() && rest.hasMore();
    }

    @Override
    boolean hasMore() {
        return head.hasMore() && rest.hasMore();
    }

    @Override
    public AbstractNodeTest createNamed(String uri, String localName) {
        AbstractNodeTest afterHead = head.createNamed(uri, localName);
        // head took the element.
        if (afterHead != AbstractNodeTest.defaultFactory) {
            head = afterHead;
            // Once head has nothing more to match, rest takes over.
            return afterHead instanceof AlwaysTrueFilter ? rest : this;
        }
        // head rejected it; unless head.hasMore(), the element fails here.
        if (!head.hasMore()) {
            return AbstractNodeTest.defaultFactory;
        }
        // Otherwise head is passed over, and the element goes to rest, whose result replaces this
        // state.
        return rest.createNamed(uri, localName);
    }
}
