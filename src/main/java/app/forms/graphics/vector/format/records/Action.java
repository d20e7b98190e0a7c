/*
 * Holds a width, height and depth that can only be set; this class has no getters for them.
 */
package app.forms.graphics.vector.format.records;

public class Action extends Component {
    private int width;
    private int height;
    private int depth;

    public final void setWidth(int value) {
        width = value;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final void setDepth(int value) {
        depth = value;
    }
}
