/*
 * Wraps a PDF file specification, given as a dictionary or a plain string, and reads or writes its
 * F, UF and embedded-file Subtype entries. The constructor picks the backing dictionary and takes
 * the Params dictionary from EF and the FS name. getNode then prefers the dictionary behind config
 * over rootNode. Each getter reads that dictionary when there is one and a local field otherwise.
 * Setters store the field and also write to the dictionary when present.
 */
package app.forms;

import java.util.logging.Logger;

public final class TextStyle implements app.forms.runtime.core.system.Disposable2 {
    private static final Logger LOG =
        Logger.getLogger(TextStyle.class.getName());

    private boolean ready = true;
    private BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary rootNode;
    private BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject config;
    private BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary params;
    private String fontName;
    private String fallbackFormat;
    private String unitFormat;
    private String subtype = null;
    private boolean dirty = false;
    private imaging.sdk.core.framework.internal.shared.processing.SimpleMap<String,
        String> pending =
        new imaging.sdk.core.framework.internal.shared.processing.SimpleMap
            <String, String>();
    private int level;

    static {
        // Log records from this logger are not passed on to parent handlers.
        LOG.setUseParentHandlers(false);
    }

    public TextStyle() {
        this.level = 1;
    }

    public TextStyle(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject field) {
        this.level = 1;
        if (field.asDictionary() != null) {
            this.rootNode = field.asDictionary();
            // Runs before config is set, so getNode still returns rootNode and the queued names go
            // into the dictionary that was passed in.
            applyPending();
            this.config = field.getReference();
            BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary ef =
                    app.forms.core.util.base.Coercions.castOrNull(rootNode.getValueOf("EF"),
                            BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary.class);
            if (ef != null) {
                BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary paramsDict =
                    app.forms.core.util.base.Coercions.castOrNull(ef.getValueOf("Params"),
                        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary.class);
                if (paramsDict != null) {
                    this.params = paramsDict;
                }
            }
            if (rootNode.containsKey("FS")) {
                fontName = rootNode.getItem("FS").asName().getName();
            }
        } else if (field.asString() != null) {
            // a file specification given as a plain string is the file name
            fallbackFormat = field.asString().getText();
        }
    }

    /**
     * Writes each queued key into the node as a name, then empties the queue so a later call
     * writes nothing twice; the iterator is disposed even if a write throws.
     */
    private void applyPending() {
        lib.runtime.core.internal.compat.system.collections.GenericIterator<String> iter =
            pending.getKeys().typedIterator();
        try {
            while (iter.hasNext()) {
                String key = iter.next();
                getNode().putItem(key, new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name((String) pending.get(key)));
            }
        } finally {
            if (app.forms.core.util.base.Coercions.isInstanceOf(iter,
                    app.forms.runtime.core.system.Disposable2.class)) {
                ((app.forms.runtime.core.system.Disposable2) iter).dispose();
            }
        }
        pending.clear();
    }

    /**
     * Without a node, returns the constructor's string, or null when none was given.
     */
    public final String getFormat() {
        return getNode() != null ? engine.document.PdfObjectUtils.getTextValue(getNode(),
            "F") : fallbackFormat;
    }

    public final BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary getNode() {
        return getConfig() != null ? getConfig().asDictionary() : rootNode;
    }

    public final BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject getConfig() {
        return config;
    }

    public final String getUnitFormat() {
        return getNode() != null ? engine.document.PdfObjectUtils.getTextValue(getNode(),
            "UF") : unitFormat;
    }

    @Override
    public final void dispose() {
    }

    /**
     * UF is written as a PDF string owned by the node; the local field is kept either way but read
     * back only when no node exists.
     */
    public final void setUnitFormat(String value) {
        unitFormat = value;
        if (getNode() != null) {
            getNode().putItem("UF", new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2(
                     app.forms.core.util.base.Coercions.castOrNull(getNode(),
                     BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource.class),
                unitFormat));
        }
    }

    /**
     * Subtype goes onto the stream under EF's F entry, and only when the node has EF; the local
     * field is set regardless.
     */
    public final void setSubtype(String value) {
        subtype = value;
        if (getNode() != null) {
            if (getNode().containsKey("EF")) {
                getNode().getValueOf("EF").asDictionary()
                    .getValueOf("F").asStream().putItem("Subtype", new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name(value));
            }
        }
    }
}
