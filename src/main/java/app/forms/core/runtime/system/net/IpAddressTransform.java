package app.forms.core.runtime.system.net;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.MacroblockInfo;

@app.forms.imaging.core.Annotation2
public abstract class IpAddressTransform {
    /**
     * Subclasses pair a MacroblockInfo (socket address) parser with a step that produces the next transform.
     */
    protected IpAddressTransform() {
    }

    public abstract MacroblockInfo getParser();

    public abstract IpAddressTransform apply(MacroblockInfo output);
}
