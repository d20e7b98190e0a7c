/*
 * Resolves a pair of strings into a resolution.
 */
package app.forms.core.runtime.model.base.types;

public interface Resolver {
    Resolution resolve(String s, String s2);
}
