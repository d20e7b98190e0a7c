package app.forms.internal.psd.model;

import app.forms.psd.DoubleBits.Prototype;

/**
 * <p>Base class extending {@link Prototype}.</p>
 */
public abstract class BaseNode
extends Prototype {
}
