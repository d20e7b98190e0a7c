/*
 * Adds no members to AbstractPublicKeyHandler; roots this node class chain.
 */
package app.forms.core.nodes;

public abstract class BaseNode extends pdf.engine.core.impl.auth.AbstractPublicKeyHandler {
}
