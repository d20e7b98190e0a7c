/*
 * Tests tree nodes by kind; IntSetCondition matches when a node's kind is one of a fixed set of
 * integer codes.
 */
package app.forms.engine.style.css.parser;

import app.forms.engine.impl.base.tree.TreeNode;

import java.util.Arrays;

abstract class Condition {

    public abstract boolean matches(final TreeNode node);

    static final class IntSetCondition extends Condition {

        private int[] codes;

        /**
         * Sorts the given array in place, because binarySearch in matches needs ascending order.
         */
        public IntSetCondition(final int... values) {
            codes = values;
            Arrays.sort(values);
        }

        @Override
        public final boolean matches(final TreeNode node) {
            return Arrays.binarySearch(codes, node.getKind()) >= 0;
        }
    }
}
