package app.forms.drawing.internal.engine.licensing;

/**
 * The licence status that the evaluation check reads (LicenseChecker.provide): 0 while no licence
 * is active, so the library keeps its evaluation mode. Nothing in this build sets a licence (no
 * key is applied, and the metering client does not report here), so the status is always 0.
 */
public final class LicenseState {
    private LicenseState() {
    }

    /**
     * Always 0, which keeps evaluation mode; no other status is returned.
     */
    public static int getStatus() {
        return 0;
    }
}
