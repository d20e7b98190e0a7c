package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import app.forms.core.codec.internal.binding.PropertyModel;
import app.forms.core.collections.ObjectMap;

/**
 * The "Editor" entry of the text engine data (the edited text), kept as the given map so the
 * DocumentSettingsGroup can listen to it like its other children.
 */
public class ParagraphStyle extends PropertyModel {
    public ParagraphStyle(ObjectMap<String, Object> properties) {
        // The given map is passed straight on; nothing is added or checked here.
        super(properties);
    }
}
