/*
 * Keeps a per-thread stack of scopes, each holding a root XmlElement, and tracks the top one as
 * the thread's current scope. Creating a scope pushes it and makes it current; dispose pops the
 * top and makes the next one current.
 */
package app.document.core.engine.format.markup.serialization;

import app.forms.imaging.render.impl.collections.ArrayStack;
import app.forms.common.runtime.interop.system.core.Disposable2;

public class ThreadScope implements Disposable2 {
    private static volatile ThreadLocal<ArrayStack<ThreadScope>> scopeStacks = new ThreadLocal<ArrayStack<ThreadScope>>();
    private static volatile ThreadLocal<ThreadScope> currentScope = new ThreadLocal<ThreadScope>();
    private XmlElement root;

    public ThreadScope(XmlElement root) {
        ArrayStack<ThreadScope> scopes = scopeStacks.get();
        if (scopes == null) {
            scopes = new ArrayStack<ThreadScope>();
            scopeStacks.set(scopes);
        }
        scopes.push(this);
        currentScope.set(this);
        this.root = root;
    }

    public static ThreadScope getCurrent() {
        return currentScope.get();
    }

    public XmlElement getRoot() {
        return this.root;
    }

    /**
     * Dispose pops whatever is on top, not necessarily this instance, so scopes must be disposed
     * in reverse creation order; once the stack is empty the current scope stays null.
     */
    public void dispose() {
        currentScope.set(null);
        ArrayStack<ThreadScope> stack = scopeStacks.get();
        if (stack != null) {
            stack.pop();
            if (stack.size() != 0) {
                ((ThreadLocal) currentScope).set(stack.peek());
            }
        }
    }
}
