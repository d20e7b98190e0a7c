/*
 * Holds a user name, password and optional domain, and acts as its own credentials source, since
 * getCredentialsFor returns this object whatever address is asked for.
 */
package app.forms.core.runtime.system.net;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Uri2;

public class Credentials implements GlyphNames {

    private String username;
    private String password;
    private String domain;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public Credentials(String username, String password, String domain) {
        this(username, password);
        this.domain = domain;
    }

    /**
     * A null part, such as the domain left unset by the two-argument constructor, reads back as
     * StringUtils2.EMPTY, so these getters never return null.
     */
    public String getPassword() {
        return this.password != null?this.password:StringUtils2.EMPTY;
    }

    public String getDomain() {
        return this.domain != null?this.domain:StringUtils2.EMPTY;
    }

    public String getUsername() {
        return this.username != null?this.username:StringUtils2.EMPTY;
    }

    @Override
    public Credentials getCredentialsFor(Uri2 address, String host) {
        return this;
    }
}
