package app.forms.drawing.internal.engine.licensing;

/**
 * The licence status that the evaluation check reads (LicenseChecker.provide): 0 while no licence
 * is active, so the library keeps its evaluation mode. This build reads no licence (the metering
 * client in app/forms/lib/metered/licensing is not built), so the status is always 0.
 */
public final class LicenseState {
    private LicenseState() {
    }

    public static int getStatus() {
        return 0;
    }
}
