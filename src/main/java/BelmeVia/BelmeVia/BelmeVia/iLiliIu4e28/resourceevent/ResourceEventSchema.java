/*
 * Renders a Resource Event as newline-separated elements, one per event key in a fixed order; the
 * instance id and date come from the fields, and the other four elements are given null content.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.resourceevent;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.imaging.internal.common.xmp.XmpEventKeys;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.core.values.DateValue;
import app.forms.pdf.xml.XmlElement;

/**
 * Encapsulates Resource Event schema property manipulations
 */
public final class ResourceEventSchema extends XmlElement {
    /**
     * Set once per schema object, so every call to getEncodingName emits the same instance id.
     */
    private AppContext helper = AppContext.newId();
    private BlockCodec codec = BlockCodec.now();

    public ResourceEventSchema() {
        super("stEvt", "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#");
    }

    @Override
    public final String getEncodingName() {
        TextBuilder renderer = new TextBuilder();

        // A new DateValue is built on each call from codec.copy(), while the codec itself is
        // shared across calls.
        DateValue dateTime = new DateValue(codec.copy());
        // In the pattern, argument 0 names the element, 1 is its content and 2 is the trailing
        // newline.
        renderer.appendFormat("<{0}>{1}</{0}>{2}", XmpEventKeys.ACTION, null, '\n');
        renderer.appendFormat("<{0}>{1}</{0}>{2}", XmpEventKeys.CHANGED, null, '\n');
        renderer.appendFormat("<{0}>{1}</{0}>{2}", XmpEventKeys.INSTANCE_ID, helper, '\n');
        renderer.appendFormat("<{0}>{1}</{0}>{2}", XmpEventKeys.PARAMETERS, null, '\n');
        renderer.appendFormat("<{0}>{1}</{0}>{2}", XmpEventKeys.SOFTWARE_AGENT, null, '\n');
        renderer.appendFormat("<{0}>{1}</{0}>{2}", XmpEventKeys.WHEN, dateTime, '\n');
        return renderer.toString();
    }
}
