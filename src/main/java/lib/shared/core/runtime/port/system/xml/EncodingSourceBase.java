package lib.shared.core.runtime.port.system.xml;

/**
 * An extension function an XPath expression calls by name, as the ResolverContext resolves it:
 * how many arguments it takes, their XPath result types (null when every argument is evaluated
 * as type 5), and the call itself with the evaluated arguments and the current node.
 */
public interface EncodingSourceBase {

    /**
     * Number of arguments a call passes in args.
     */
    int getArgumentCount();

    int[] getArgumentTypes();

    /**
     * args holds one evaluated value per argument, in call order.
     */
    Object invoke(ResolverContext context, Object[] args, Object docContext);
}
