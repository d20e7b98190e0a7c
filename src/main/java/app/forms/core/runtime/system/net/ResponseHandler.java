/*
 * Base for callbacks that receive a RawFilter when a response arrives.
 */
package app.forms.core.runtime.system.net;

import app.forms.imaging.core.NamedOption;

abstract class ResponseHandler extends NamedOption {

    public abstract void onResponse(RawFilter filter);
}
