package app.forms.core.runtime.system.net;

@app.forms.imaging.core.Annotation2
public abstract class IpAddressTransform {
    /**
     * Subclasses pair a Packet parser with a step that produces the next transform.
     */
    protected IpAddressTransform() {
    }

    public abstract Packet getParser();

    public abstract IpAddressTransform apply(Packet output);
}
