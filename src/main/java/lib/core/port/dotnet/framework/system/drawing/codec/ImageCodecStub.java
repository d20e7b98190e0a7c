package lib.core.port.dotnet.framework.system.drawing.codec;

import app.forms.runtime.core.system.Disposable2;

/**
 * Marker type with no members; it only takes on the Disposable2 contract.
 */
public class ImageCodecStub implements Disposable2 {
    @Override
    public void dispose() {
        // Holds nothing, so there is nothing to release.
    }
}
