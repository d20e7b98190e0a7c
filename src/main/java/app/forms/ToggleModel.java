/*
 * Keeps selected and checked flags, a name and a tooltip for a font, taken either from a
 * font-metrics source or from a PDF font object. After init runs on an object whose isEmpty() is
 * true, the model is bound. While bound, the setters push changes to that object and read the
 * resulting state back from it, and isChecked asks it directly. Otherwise the flags are plain
 * fields. Changes are reported through one listener that forwards them to the handlers in the
 * dispatcher list.
 */
package app.forms;

public final class ToggleModel implements Cloneable {
    /**
     * The dispatcher's initializer sets this during field initialisation, so it is already
     * non-null when either constructor body runs.
     */
    app.forms.runtime.core.system.FormatHandler listener;

    /**
     * initialized stays false, so the setters only set fields and never touch peer, which stays
     * null. A base name outside the standard set, null included, starts both flags true. For
     * example, Arial gives selected and checked, while Helvetica leaves both false.
     */
    public ToggleModel(app.forms.fonts.core.FontMetricsSource fontProvider) {
        source = fontProvider;
        name = fontProvider.getFontName();
        bound = true;
        if (!isStandardFont(fontProvider.getBaseFontName())) {
            this.setSelected(true);
            this.setChecked(true);
        }
    }

    /**
     * The class implements Cloneable, so Object.clone does not throw here; the checked exception
     * is wrapped only to satisfy its signature.
     */
    private Object cloneSelf() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private app.forms.fonts.core.FontMetricsSource source;
    private app.forms.engine.fonts.PdfObject peer;
    private String name;
    private String tooltip;
    private boolean bound;
    private boolean checked;
    private boolean initialized;
    private boolean selected;

    // the listener forwards each event to every handler held in this list
    private app.forms.core.util.base.ItemList<app.forms.runtime.core.system.FormatHandler> dispatcher = new app.forms.core.util.base.ItemList<app.forms.runtime.core.system.FormatHandler>() {
        {
            listener = new app.forms.runtime.core.system.FormatHandler() {
                @Override
                public final void onChange(Object sender, app.forms.runtime.core.system.EmptyHolder e) {
                    for (app.forms.runtime.core.system.FormatHandler listener : items) {
                        listener.onChange(sender, e);
                    }
                }
            };
        }
    };

    /**
     * All state comes from init. source stays null, so getSource falls back to the peer's stream.
     */
    ToggleModel(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary pageDetails, app.forms.engine.fonts.PdfObject pairs) {
        init(pageDetails, pairs);
    }

    public final app.forms.engine.fonts.PdfObject getPeer() {
        return peer;
    }

    public final String getName() {
        return name;
    }

    /**
     * The source given to the public constructor comes first, then the peer's stream; null is
     * returned when neither exists.
     */
    public final app.forms.fonts.core.FontMetricsSource getSource() {
        if (source != null) {
            return source;
        } else if (peer != null) {
            if (peer.getStream() != null) {
                return peer.getStream();
            }
        }

        return null;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean value) {
        // When bound, the peer decides: the requested value goes to setModified, and the stored
        // flag is whatever isClosed then reports, which can differ from the request.
        if (initialized) {
            if (bound) {
                peer.setModified(value);
                value = peer.isClosed();
            }
        }
        selected = value;
        // Fires on every call, even when the flag did not change.
        if (listener != null) {
            listener.onChange(this, app.forms.runtime.core.system.EmptyHolder.INSTANCE);
        }
    }


    public final boolean isChecked() {
        // A bound model reads the peer live on every call instead of using the cached field.
        if (initialized) {
            if (bound) {
                return peer.isValid();
            }
        }
        return this.checked;
    }

    /**
     * Object.clone is shallow, so the copy shares peer, source, the dispatcher list and the
     * listener. Handlers registered once are notified for changes on both models, each time with
     * the changed model as sender.
     */
    final ToggleModel copy() {
        return (ToggleModel) cloneSelf();
    }

    public final void setChecked(boolean value) {
        // When bound, true flushes the peer and false resets it, then both flags are re-read from
        // the peer before notifying. When unbound, only the field changes and no event fires,
        // unlike setSelected.
        if (initialized) {
            if (bound) {
                if (value) {
                    peer.flush();
                } else {
                    peer.reset();
                }
                checked = peer.isValid();
                selected = peer.isClosed();
                if (listener != null) {
                    listener.onChange(this, app.forms.runtime.core.system.EmptyHolder.INSTANCE);
                }
            } else {
                checked = value;
            }
        } else {
            checked = value;
        }


    }

    /**
     * Clears every flag first and sets initialized only at the end, so while this runs the setters
     * and isChecked treat the model as unbound. source is left as it was.
     */
    final void init(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary pageDetails, app.forms.engine.fonts.PdfObject pairs) {
        selected = false;
        bound = false;
        initialized = false;
        checked = false;
        peer = pairs;
        // Only an embedded font that has a font descriptor takes its starting selected state from
        // isClosed.
        if (pairs instanceof app.forms.engine.fonts.EmbeddedFont
                && ((app.forms.engine.fonts.EmbeddedFont) pairs).getFontDescriptor() != null) {
            selected = pairs.isClosed();
        }

        name = pairs.getKeyName();

        // A missing or empty key name falls back to the Name entry of a font dictionary. That
        // dictionary comes from the descendant font when the object has children and a descendant
        // font exists.
        if (name == null || name.equals("")) {
            app.forms.engine.fonts.PdfObject dictionary = pairs;
            if (pairs.hasChildren() && pairs instanceof app.forms.engine.fonts.ElementContext
                    && ((app.forms.engine.fonts.ElementContext) pairs).getDescendantFont() != null) {
                dictionary = ((app.forms.engine.fonts.ElementContext) pairs).getDescendantFont();
            }
            if (dictionary instanceof app.forms.engine.fonts.EmbeddedFont) {
                name = nameOf(((app.forms.engine.fonts.EmbeddedFont) dictionary).getFontDictionary());
            }
        }
        checked = pairs.isValid();
        if (checked) {
            // One-element arrays act as out parameters into which splitSubsetName writes the split
            // name and tooltip.
            String[] nameHolder = new String[1];
            nameHolder[0] = name;
            String[] tooltipHolder = new String[1];
            tooltipHolder[0] = tooltip;
            app.forms.fonts.core.Font2.splitSubsetName(nameHolder[0], nameHolder, tooltipHolder);
            name = nameHolder[0];
            tooltip = tooltipHolder[0];
            // The tooltip written by the split is replaced at once by the object's text, so of the
            // split only the name part is kept.
            tooltip = pairs.toText();
        }
        // Binding is decided only after the name and flags have been read. From here on, the
        // setters and isChecked go through peer whenever this is true.
        bound = pairs.isEmpty();
        initialized = true;
    }

    /** The 14 standard fonts every PDF reader has; a source of one of them is not embedded. */
    private static final java.util.Set<String> STANDARD_FONTS = new java.util.HashSet<String>(java.util.Arrays.asList(
            "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
            "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique",
            "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic", "Symbol", "ZapfDingbats"));

    /**
     * An exact, case-sensitive match; a null name counts as non-standard.
     */
    private static boolean isStandardFont(String baseName) {
        return baseName != null && STANDARD_FONTS.contains(baseName);
    }

    /** The Name entry of a font dictionary, or null. */
    private static String nameOf(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary dictionary) {
        if (dictionary == null) {
            return null;
        }
        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject item = dictionary.getItem("Name");
        // Null when the Name entry is missing or is not a name object.
        return item == null || item.asName() == null ? null : item.asName().getName();
    }
}
