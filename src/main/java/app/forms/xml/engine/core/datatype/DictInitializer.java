/*
 * Declares an empty public interface with no methods to implement.
 */
package app.forms.xml.engine.core.datatype;

public interface DictInitializer {
}
