package app.forms.core.format.internal.engine;

import app.forms.core.collections.ObjectMap;
import app.forms.core.format.internal.textdata.BlockCopier;

/**
 * The "EngineDict" part of a text layer's engine data (its Editor, ParagraphRun, StyleRun and
 * rendering entries), kept as an observable dictionary: a put or a refresh tells the handlers in
 * {@link #changes}, so the DocumentCatalog holding it learns of every edit.
 */
public class EngineCatalog extends BlockCopier {

    /** Starts with the entries of the engine dictionary (an empty one for null). */
    public EngineCatalog(ObjectMap<String, Object> engineDict) {
        // The entries go into a map of this dictionary's own, so later edits to engineDict are not
        // reflected here.
        super(engineDict);
    }
}
