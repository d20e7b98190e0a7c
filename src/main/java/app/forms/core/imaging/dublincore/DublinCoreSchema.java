/*
 * Handles writes to Dublin Core properties. Two keys held in a fixed index get their own storage,
 * and every other key falls through to the base RdfNode handling. The node is bound to the dc
 * prefix and its namespace URI.
 */
package app.forms.core.imaging.dublincore;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.xmp.ArrayOption;
import app.forms.core.xmp.RdfNode;

/**
 * 命名空间前缀: dc 命名空间地址: http://purl.org/dc/elements/1.1/
 * <b>存储文档属性</b>
 */
public final class DublinCoreSchema extends RdfNode {
    /**
     * Positions matter: setProperty branches on the index returned here, 0 for contributor and 1
     * for date.
     */
    private static final StringIndex keyIndex = new StringIndex("dc:contributor", "dc:date");

    /**
     * 命名空间前缀: dc 命名空间地址: http://purl.org/dc/elements/1.1/
     */
    public DublinCoreSchema() {
        super("dc", "http://purl.org/dc/elements/1.1/");
    }

    @Override
    public final void setProperty(final String key, final String value) {
        if (StringUtils2.isNullOrEmpty(key)) {
            throw new ArgumentNullException("key", "DublinCore property could not be null");
        }
        final int index = keyIndex.indexOf(key);
        if (index == 0) {
            this.putNode(key, new ArrayOption(0, new String[]{value}));
        } else if (index == 1) {
            this.setUriProperty(key, value);
        } else {
            super.setProperty(key, value);
        }
    }
}
