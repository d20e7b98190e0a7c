/*
 * Supplies the status-bar entry of SystemFonts by returning the platform status font; the parent
 * passed in is not kept.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.Producer;
import app.forms.core.internal.port.system.geometry.FontSpec;

final class SystemFontProperty
    extends Producer<FontSpec>
{
    SystemFontProperty(SystemFonts parent)
    {
    }

    @Override
    public final Object produce()
    {
        return app.forms.core.internal.port.system.geometry.SystemFonts.statusFont();
    }
}
