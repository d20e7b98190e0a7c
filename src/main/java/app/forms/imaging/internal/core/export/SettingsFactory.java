/*
 * Builds a Settings value for an image, setting its single enabled flag from the active GIF
 * frame's alpha support when the image's memory estimate, cast to int, equals 4, and leaving it
 * false otherwise. Settings copies, compares and duplicates itself through copyTo, which moves
 * just that flag.
 */
package app.forms.imaging.internal.core.export;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.core.lib.engine.provider.GifImage;
import app.forms.imaging.drawing.Image2;

public final class SettingsFactory  {

    public static Settings createSettings(Image2 image)
    {
        Settings settings = new Settings ();

        if((int)image.getMemoryEstimate() == 4)
        {
            GifImage gbb = Conversions.castNullable(image, GifImage.class);
            settings.setEnabled (gbb.getActiveFrame().isAlphaSupported());
        }
        // When the branch above is skipped, the settings come back with enabled still false.
        return settings;
    }

    static final class Settings extends BaseValueSupplier<Settings> {
        private boolean enabled;

        
        private void copyTo(Settings another)
        {
            another.enabled = this.enabled;
        }

        
        @Override
		public final void setValue2(Object value)
        {
            // This copies this instance's flag into the given object, not the other way round; the
            // argument must be a Settings or the cast throws.
            copyTo((Settings)value);
        }

        
        @Override
		public final Object getValueCopy()
        {
            // The copy is a new Settings carrying only the enabled flag.
            Settings value = new Settings();
            this.copyTo(value);
            return value;
        }

        
        @Override
		public final boolean equals(Object obj)
        {
            if (ReferenceUtil.refEquals(null, obj))
            {
                return false;
            }

            if (ReferenceUtil.refEquals(this, obj))
            {
                return true;
            }

            if (!(obj instanceof Settings))
            {
                return false;
            }
            Settings otherSettings = (Settings)obj;
            // Two Settings are equal exactly when their enabled flags match.
            return otherSettings.enabled == this.enabled;
        }

        
        @Override
		public final int hashCode()
        {
            return super.hashCode();
        }

        public final void setEnabled(boolean value)
        {
            enabled = value;
        }

        public final boolean isEnabled()
        {
            return enabled;
        }
    }
}
