package lib.shared.core.runtime.port.system.xml;

/**
 * The content-model state after an element that the model does not allow: every further start
 * element stays invalid, and the element can not end validly.
 */
final class NodeTestFactory extends AbstractNodeTest {
    NodeTestFactory(EvaluationContext context) {
        super(context);
    }

    @Override
    public boolean isAttribute() {
        return false;
    }

    @Override
    boolean hasMore() {
        return false;
    }

    @Override
    public AbstractNodeTest createNamed(String uri, String localName) {
        // Returning itself keeps the state invalid for every further start element, whatever its
        // name or namespace.
        return this;
    }
}
