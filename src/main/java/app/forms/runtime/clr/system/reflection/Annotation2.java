/*
 * Empty class whose arrays InvokableFactory.create accepts as a parameter.
 */
package app.forms.runtime.clr.system.reflection;

public class Annotation2 {

}
