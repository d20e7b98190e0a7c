package app.forms.engine.dom.impl.media;

/**
 * Conditions and features are rendered to text only through this method, so the AND output depends
 * on each part's own render.
 */
public interface QueryPart {
    /**
     * Emits the textual representation of the query part.
     *
     * @return rendered value
     */
    String render();
}
