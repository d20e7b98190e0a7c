package app.forms.imaging.pathrecords;

/**
 * A blank path record: 26 zero bytes, the size of every record in a path resource.
 */
public final class SpacerRecord extends BaseRecord {
    public SpacerRecord() {
        // Java zero-fills a new array, so no loop is needed to clear it.
        this.data = new byte[26];
    }
}
