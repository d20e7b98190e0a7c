package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.OperandPair;

/** @hidden */
public interface ConnectionFactory
{
    /**
     * Returns a session for the given URI.
     */
    public ConversionSettings createSession(OperandPair uri);
}
