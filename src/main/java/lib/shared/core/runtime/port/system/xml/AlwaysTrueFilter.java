/*
 * A node test whose isAttribute and hasMore always return true and whose createNamed returns
 * AbstractNodeTest.defaultFactory for any name given.
 */
package lib.shared.core.runtime.port.system.xml;

final class AlwaysTrueFilter extends AbstractNodeTest {
    public AlwaysTrueFilter(EvaluationContext context) {
        super(context);
    }
    
    @Override
    public final boolean isAttribute() {
        return true;
    }
    
    @Override
    final boolean hasMore() {
        return true;
    }
    
    @Override
    public final AbstractNodeTest createNamed(String uri, String localname) {
        return AbstractNodeTest.defaultFactory;
    }
}
