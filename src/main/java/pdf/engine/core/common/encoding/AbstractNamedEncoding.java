/*
 * Abstract base for the named-encoding interface; subclasses still supply the encoding name.
 */
package pdf.engine.core.common.encoding;

public abstract class AbstractNamedEncoding implements NamedEncoding {
}
