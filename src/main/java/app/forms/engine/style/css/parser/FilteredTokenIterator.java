/*
 * Walks the children of one tree node in order, skipping those the filter matches, and exposes
 * them through the Cursor interface. hasNext does the advancing and stores the child it finds.
 * next and getCurrent then return that child without moving, so hasNext must be called once before
 * each next.
 */
package app.forms.engine.style.css.parser;

import app.forms.core.collections.Cursor;

import app.forms.engine.impl.base.tree.TreeNode;

final class FilteredTokenIterator implements Cursor {
    private Condition filter;
    private TreeNode tokens;
    private int position;
    private TreeNode current;

    public FilteredTokenIterator(TreeNode tokens, Condition filter) {
        this.tokens = tokens;
        this.filter = filter;
    }

    public final TreeNode getCurrent() {
        return this.current;
    }

    @Override
    final public void dispose() {
        this.tokens = null;
    }

    @Override
    final public boolean hasNext() {
        if (this.position >= this.tokens.getChildCount()) {
            return false;
        }

        while (this.position < this.tokens.getChildCount()) {
            TreeNode t = this.tokens.getChild(this.position++);
            // With no filter, every child is returned.
            if (filter == null) {
                this.current = t;
                return true;
            }

            // Children matched by the filter are skipped.
            if (!filter.matches(t)) {
                this.current = t;
                return true;
            }
        }

        return false;
    }

    @Override
    final public Object next() {
        return this.current;
    }

    @Override
    final public void remove() {
        throw new UnsupportedOperationException();
    }
}
