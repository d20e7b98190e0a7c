package app.forms;

import java.util.logging.Logger;

/**
 * Reads F, UF and FS from a file-spec dictionary; when no dictionary exists, values fall back to
 * the plain fields.
 */
public final class TextStyle implements app.forms.runtime.core.system.Disposable2 {
    private static final Logger LOG =
        Logger.getLogger(TextStyle.class.getName());

    private boolean ready = true;
    private BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary rootNode;
    private app.forms.document.nodes.AbstractElement config;
    private ConvertibleValue params;
    private String fontName;
    private String fallbackFormat;
    private String unitFormat;
    private String subtype = null;
    private boolean dirty = false;
    private app.forms.runtime.core.system.CacheStorage.generic.Dictionary<String,
        String> pending =
        new app.forms.runtime.core.system.CacheStorage.generic.Dictionary
            <String, String>();
    private int level;

    static {
        LOG.setUseParentHandlers(false);
    }

    public TextStyle() {
        this.level = 1;
    }

    public TextStyle(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject field) {
        this.level = 1;
        if (field.getPdfDictionary() != null) {
            this.rootNode = field.getPdfDictionary();
            // Runs before config is assigned, so getNode here resolves to rootNode.
            applyPending();
            this.config = field.getConfigObject();
            app.forms.document.nodes.PdfFactory ef =
                    app.forms.runtime.system.interop.Operators.castOrNull(rootNode.getItemByName("EF"),
                            app.forms.document.nodes.PdfFactory.class);
            if (ef != null) {
                BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary paramsDict =
                    app.forms.runtime.system.interop.Operators.castOrNull(ef.getItemByName("Params"),
                        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary.class);
                if (paramsDict != null) {
                    this.params = new ConvertibleValue(paramsDict);
                }
            }
            if (rootNode.containsKey("FS")) {
                // FS must be a Name; asName on another type is not guarded here.
                fontName = rootNode.getItem("FS").asName().getName();
            }
        } else if (field.getFileSpec() != null) {
            fallbackFormat = field.getFileSpec().getFileName();
        }
    }

    private void applyPending() {
        app.forms.runtime.core.system.CacheStorage.generic.Dictionary.KeyCollection.Enumerator<String, String> iter =
            pending.getKeys().typedIterator();
        try {
            while (iter.hasNext()) {
                String key = iter.next();
                // Each pending key is written into the node as a Name value.
                getNode().putItem(key, new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name((String) pending.get(key)));
            }
        } finally {
            // The iterator is disposed even when a write throws, but clear is then skipped and the
            // entries stay pending.
            if (app.forms.runtime.system.interop.Operators.isInstanceOf(iter,
                    app.forms.runtime.core.system.Disposable2.class)) {
                iter.dispose();
            }
        }
        pending.clear();
    }

    public final String getFormat() {
        return getNode() != null ? engine.document.PdfObjectUtils.getTextValue(getNode(),
            "F") : fallbackFormat;
    }

    public final BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary getNode() {
        // The config object's dictionary takes priority over the root dictionary when present.
        return getConfig() != null ? getConfig().getDictionary() : rootNode;
    }

    public final app.forms.document.nodes.AbstractElement getConfig() {
        return config;
    }

    public final String getUnitFormat() {
        return getNode() != null ? engine.document.PdfObjectUtils.getTextValue(getNode(),
            "UF") : unitFormat;
    }

    @Override
    public final void dispose() {
    }

    public final void setUnitFormat(String value) {
        // The field always keeps the value, but getUnitFormat only returns it when no node exists.
        unitFormat = value;
        if (getNode() != null) {
            getNode().putItem("UF", new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString(
                     app.forms.runtime.system.interop.Operators.castOrNull(getNode(),
                     BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource.class),
                unitFormat));
        }
    }

    public final void setSubtype(String value) {
        subtype = value;
        if (getNode() != null) {
            // The subtype is written to the embedded stream at EF/F and only when EF exists;
            // otherwise only the field changes.
            if (getNode().containsKey("EF")) {
                getNode().getItemByName("EF").asDictionary()
                    .getItemByName("F").asStreamDictionary().putItem("Subtype", new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name(value));
            }
        }
    }
}
