/*
 * Presents the children of a ContentHolder both as an indexed list and as an iterator. Both walk
 * blockCache links, starting at the successor of source.getValue(). Nothing is cached, so each
 * count or index call walks the ring again and sees the current children.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

// The children form a circular list; the source holds the last node, whose successor is the first.
final class ChildNodeList extends XmlNodeList {
    private ContentHolder source;

    public ChildNodeList(ContentHolder source) {
        this.source = source;
    }

    @Override
    public final GenericIterator iterator() {
        return new ChildNodeIterator(this.source);
    }

    @Override
    public final int getCount() {
        // Walks from the stored node around the ring until it returns to it. For the ring L→F→M→L,
        // current goes F, M, L and the count ends at 3. A null holder value gives 0.
        LinkedNode first = this.source.getValue();
        int count = 0;
        if (first != null) {
            LinkedNode current = first.blockCache;

            for(count = 1; current != first; ++count) {
                current = current.blockCache;
            }
        }

        return count;
    }

    @Override
    public final XmlNode getItemAt(int i) {
        // An out-of-range index returns null instead of throwing; this bound check already costs
        // one full walk.
        if (this.getCount() <= i) {
            return null;
        } else if (i < 0) {
            return null;
        } else {
            LinkedNode node = null;
            if (this.source.getValue() != null) {
                // Starts at the first child and steps up to i times, stopping early at the last
                // node. For i=2 in L→F→M→L it goes F→M→L and returns L. The count check nulls the
                // result if the walk stopped short.
                node = this.source.getValue().blockCache;

                int count;
                for(count = 0; count < i && !ReferenceUtil.refEquals(node, this.source.getValue()); count++) {
                    node = node.blockCache;
                }

                if (count != i) {
                    node = null;
                }
            }

            return node;
        }
    }

    /**
     * hasNext does the advancing and next only returns current. Calling hasNext twice without next
     * therefore skips a child.
     */
    static final class ChildNodeIterator implements GenericIterator {
        private LinkedNode current = null;
        private ContentHolder source;
        private boolean exhausted;

        ChildNodeIterator(ContentHolder source) {
            this.source = source;
            this.exhausted = false;
        }

        @Override
        public final boolean hasNext() {
            // An empty holder ends iteration at once, before any node is visited.
            if (this.source.getValue() == null) {
                return false;
            } else if (this.current == null) {
                this.current = this.source.getValue().blockCache;
            } else {
                // Reaching the last node again sets exhausted; later calls keep returning false
                // because current stays on it.
                if (ReferenceUtil.refEquals(this.current, this.source.getValue())) {
                    this.exhausted = true;
                    return false;
                }

                this.current = this.current.blockCache;
            }

            return true;
        }

        @Override
        public final Object next() {
            // next throws before the first hasNext, on an empty holder, or after iteration is
            // exhausted.
            if (this.current == null) {
                throw new InvalidStateException();
            } else if (this.source.getValue() == null) {
                throw new InvalidStateException();
            } else if (this.exhausted) {
                throw new InvalidStateException();
            } else {
                return this.current;
            }
        }

        @Override
        public final void remove() {
            throw new NotSupportedException();
        }
    }
}
