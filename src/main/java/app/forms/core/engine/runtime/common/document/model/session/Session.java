/*
 * Keeps per-session state: two flag sets, a state holder, level, version, counter, a duration and
 * a timestamp. reset puts all of them back to their starting values. The constructor calls it
 * once, and callers can call it again to start over.
 */
package app.forms.core.engine.runtime.common.document.model.session;

import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.TimeSpan;
import app.forms.runtime.core.system.security.cryptography.FlagSet;

public final class Session {
    private StateHolder state;
    private FlagSet flags;
    private FlagSet initialFlags;
    private int level;
    private int version;
    private int counter;
    private TimeSpan duration;
    private DateTime dateTime;

    public Session() {
        // Both objects must exist before reset runs, because reset copies values into them instead
        // of replacing them.
        duration = new TimeSpan();
        dateTime = new DateTime();

        this.reset();
    }
    public final int getLevel() {
        return level;
    }

    public final StateHolder getState() {
        return state;
    }

    public final int getVersion() {
        return version;
    }

    public final DateTime getManager() {
        return dateTime;
    }

    public final int getCounter() {
        return counter;
    }

    public final void reset() {
        flags = new FlagSet();
        initialFlags = new FlagSet();

        state = new StateHolder();
        // Version starts at 2 and level at 1, while the counter and the duration start at zero.
        version = 0x0002;
        level = 0x0001;
        TimeSpan.Zero.copyTo(duration);
        counter = 0;

        DateTime.now().copyTo(dateTime);
    }
}
