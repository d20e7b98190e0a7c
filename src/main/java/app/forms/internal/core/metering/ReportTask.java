package app.forms.internal.core.metering;

import app.forms.compat.runtime.system.threading.ThreadStart;
import app.forms.lib.metered.licensing.core.purchase.LicenseManager;

/**
 * Thread body that asks LicenseManager for a report; the meter argument is not kept.
 */
final class ReportTask extends ThreadStart {
    ReportTask(TrafficMeter meter) {
    }

    @Override
    public final void run() {
        LicenseManager.getInstance().refreshLicense();
    }
}
