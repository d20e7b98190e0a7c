/*
 * Holds the eight integer font sizes 9 through 16, appended in ascending order when the list is
 * built.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.core.collections.ResizableList;

final class FontSizeList extends ResizableList<Integer> {

    FontSizeList(SvgStyleHandler accessor) {
        this.appendAll(new Integer[]{9, 10, 11, 12, 13, 14, 15, 16});
    }
}
