/*
 * Thread body that makes LicenseManager refresh its license; the TrafficMeter passed to the
 * constructor is ignored.
 */
package app.forms.internal.core.metering;

import app.forms.compat.runtime.system.threading.ThreadStart;
import app.forms.lib.metered.licensing.core.purchase.LicenseManager;

final class ReportRetryTask extends ThreadStart {
    ReportRetryTask(TrafficMeter meter) {
    }

    @Override
    public final void run() {
        LicenseManager.getInstance().refreshLicense();
    }
}
