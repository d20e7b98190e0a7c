/*
 * Validates the converter's setup in onInitialized before any line is converted, failing with
 * ArgumentNullException when a required part is absent or the licence check does not pass.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.LicenseMode;
import imaging.sdk.core.framework.internal.shared.processing.ScalerFactory;
import app.core.lib.imaging.internal.impl.renderer.RenderDataParser;

public class CustomColorConverter extends ColorConverter {

    @Override
    protected final void onInitialized(){
        // indexedConverter must be set; without it, initialization fails before the palette is
        // read.
        if (indexedConverter == null){
            throw new ArgumentNullException("customColorConverter");
        }

        Object alpha = this.palette;
        // A null palette counts as 0; otherwise the palette object is decoded to an int. When that
        // value is 0, the converter is accepted only if the default scaler provider reports
        // Licensed mode; any nonzero value skips the check.
        int requiresAlpha = alpha != null ? RenderDataParser.decodeInt(alpha) : 0;
        if (requiresAlpha == 0 && ScalerFactory.defaultProvider() != LicenseMode.Licensed){
            throw new ArgumentNullException("customColorConverter", "The custom converter cannot be used in non-licensed mode.");
        }
    }

    @Override
    protected final void convertLine(byte[] data, int sourceOffset, int line, int width, int count, byte[] result, int offset, int bytesPerLine){ }

}
