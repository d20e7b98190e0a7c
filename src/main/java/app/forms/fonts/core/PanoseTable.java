package app.forms.fonts.core;

import app.forms.core.system.base.diagnostics.Assert;

/// &lt;summary&gt;
/// PANOSE classification data: an array of ten byte numbers.
/// &lt;/summary&gt;
final class PanoseTable {
    /**
     * Only checks the input; the ten bytes are not stored.
     */
    PanoseTable(byte[] data) {
        Assert.assertTrue(data != null, "Data cannot be null");
        Assert.assertTrue(data.length == 10,
            "Length of byte array with PANOSE data must be 10");
    }

}
