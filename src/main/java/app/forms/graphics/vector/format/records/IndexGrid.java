/*
 * Component that stores a two-dimensional int array of indices by reference. Its rows may differ
 * in length.
 */
package app.forms.graphics.vector.format.records;

public class IndexGrid extends Component {
    private int[][] indices;

    public final
    void
    setIndices
    (int
     [][]
     value)
    {
        indices = value;
    }
}
