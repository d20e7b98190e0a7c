package app.forms.internal.core.metering;

import app.forms.compat.runtime.system.threading.ThreadStart;

/**
 * Thread body that asks Action for a report; the meter argument is not kept.
 */
final class ReportTask extends ThreadStart {
    ReportTask(TrafficMeter meter) {
    }

    @Override
    public final void run() {
        Action.instance().report();
    }
}
