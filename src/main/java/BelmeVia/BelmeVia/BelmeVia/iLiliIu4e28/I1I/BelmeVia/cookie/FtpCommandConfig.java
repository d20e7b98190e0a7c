/*
 * Holds per-request settings with fixed defaults: RETR as the command, UTF-8 encoding, two timeout
 * values, several flags and a private monitor object. The constructor keeps the given URI and
 * takes its stream policy from LegacyPolicies.getDefault.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.util.base.StringIndex;

public final class FtpCommandConfig extends RequestFactory {
    private static final String[] commandNames = {"APPE", "DELE", "LIST", "MDTM", "MKD", "NLST", "PWD", "RENAME", "RETR", "RMD", "SIZE", "STOR", "STOU"};
    /**
     * This lookup also holds CWD and RNFR, which the commandNames array does not.
     */
    private static final StringIndex knownCommands = new StringIndex("RETR", "NLST", "LIST", "APPE", "STOR", "STOU", "SIZE", "MDTM", "PWD", "MKD", "RENAME", "DELE", "CWD", "RNFR");
    private int connectTimeoutMs = 100000;
    private Encoding defaultInstance = Encoding.getUtf8Encoding();
    private boolean enabled = true;
    private boolean flag = false;
    private int idleTimeoutMs = 300000;
    private long lastActivity = 0;
    private String command = "RETR";
    private int count = 0;
    private Object monitor = new Object();
    private boolean closed = false;
    private boolean pending = true;
    private Uri2 source;
    private StreamPolicy policy;

    /**
     * Package-private, so instances come from code in this package.
     */
    FtpCommandConfig(Uri2 operandPair) {
        this.source = operandPair;
        this.policy = LegacyPolicies.getDefault();
    }
}
