/*
 * Base for node tests: each keeps the evaluation context passed at construction and an integer
 * position that package code sets and reads. Subclasses decide attribute tests, remaining items
 * and named variants.
 */
package lib.shared.core.runtime.port.system.xml;

abstract class AbstractNodeTest {

    private int position;

    EvaluationContext context;

    /**
     * Every caller of getFactory shares this single instance, which is built once when the class
     * loads.
     */
    static NodeTestFactory defaultFactory = new NodeTestFactory(null);

    public AbstractNodeTest(EvaluationContext context) {

        this.context = context;
    }

    final int getPosition() {

        return position;
    }

    final void setPosition(int value) {

        position = value;
    }

    public final int getSize() {

        return position;
    }

    public abstract boolean isAttribute();

    abstract boolean hasMore();

    public abstract AbstractNodeTest
        createNamed(String uri, String localName);

    public static NodeTestFactory getFactory() {

        return defaultFactory;
    }
}
