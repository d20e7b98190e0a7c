/*
 * Empty class with no members, used as the type that UnsupportedShape.getMatrix returns.
 */
package app.forms.core.engine.common.stubs;

public class Placeholder {

}
