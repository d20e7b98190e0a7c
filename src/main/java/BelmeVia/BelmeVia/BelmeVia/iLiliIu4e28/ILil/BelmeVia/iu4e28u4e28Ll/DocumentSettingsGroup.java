/*
 * Property model that builds child models from its property map (editor, paragraph run, style run
 * and rendered shapes), plus grid info read from a text resource. Each child gets one listener
 * from this package, and each of those listeners forwards a child change to this group's
 * notifyChange. As a result, an edit in any child marks the whole group changed. Listeners are
 * bound only at the end of the constructor, after all five children exist.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import app.forms.core.psd.text.engine.settings.ParagraphRunSettings;
import app.forms.core.psd.text.engine.settings.RunSettings;
import app.forms.core.psd.text.engine.settings.ShapesSettings;

import imaging.sdk.engine.core.internal.common.resources.ResourceText;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28Liu4e28i.DefaultGridInfo;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.core.codec.internal.binding.PropertyModel;
import app.forms.core.collections.ObjectMap;

public final class DocumentSettingsGroup extends PropertyModel {
    private ParagraphStyle editor;
    private ParagraphRunSettings paragraphRun;
    private PropertyModel styleRun;
    private PropertyModel gridInfo;
    private PropertyModel rendered;

    public DocumentSettingsGroup(ObjectMap<String, Object> properties) {
        super(properties);

        // Each sub-map is read by key from the same property map and cast without a check.
        this.editor = new ParagraphStyle((ObjectMap<String, Object>) properties.get("Editor"));
        this.paragraphRun = new ParagraphRunSettings(
                (ObjectMap<String, Object>) properties.get("ParagraphRun"));
        this.styleRun = new RunSettings((ObjectMap<String, Object>) properties.get("StyleRun"));
        // Grid info ignores the property map and is always built from the DefaultTyShGridInfo
        // resource text.
        this.gridInfo = new DefaultGridInfo(ResourceText.readTextResource("DefaultTyShGridInfo"));
        this.rendered = new ShapesSettings((ObjectMap<String, Object>) properties.get("Rendered"));

        // Must run last, since bindListener dereferences all five child fields.
        this.bindListener();
    }

    private void bindListener() {
        this.editor.listeners.add(new SecondaryChangeListener(this));
        this.paragraphRun.listeners.add(new AbstractElement(this));
        this.styleRun.listeners.add(new DelegatingChangeListener(this));
        this.gridInfo.listeners.add(new ColorSpace2(this));
        this.rendered.listeners.add(new EmfPlusIntArrayCodec(this));
    }

    // Called by the change listener classes of this package.
    static void notifyChanged(DocumentSettingsGroup owner, Object sender, ConvertibleValue args) {
        // The sender and args are not used; the call only marks the owner changed.
        owner.notifyChange();
    }
}
