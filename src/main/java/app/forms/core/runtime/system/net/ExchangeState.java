/*
 * Mutable holder for one exchange's text, code, versions, string values, source stream, listener
 * and owning HttpRequest, plus a phase number.
 */
package app.forms.core.runtime.system.net;

import vendor.shared.bundle.core.compat.dotnet.system.net.ResponseException;
import app.forms.common.runtime.interop.system.core.Version;
import app.forms.runtime.platform.io.AbstractStream;

final class ExchangeState
{
    public String           text;
    public DocumentCatalog listener;
    public String[]         values; 
    public int              code;
    public Version          version;
    public AbstractStream   source;
    public Version          target;
    private int          phase;
    private HttpRequest            owner;

    public ExchangeState() {
        phase = 0;
    }

    /**
     * Phase starts at 0 here too, as the int default.
     */
    public ExchangeState(HttpRequest paramHttpRequester) {
        owner = paramHttpRequester;
    }

    public final HttpRequest getOwner() {
        return owner;
    }

    public final void setPhase(int iCurrentPhase) {
        synchronized (this) {
            // Once phase is 4, setting any other phase throws an "Aborted" ResponseException;
            // setting 4 again is allowed. Changes are synchronized on this.
            if ((phase == 4) && (iCurrentPhase != 4)) {
                throw new ResponseException("Aborted",6);
            }

            phase = iCurrentPhase;
        }
    }

    /**
     * Read without the lock.
     */
    public final int getPhase() {
        return phase;
    }

    public final void setOwner(HttpRequest paramRequest) {
        owner = paramRequest;
    }
}
