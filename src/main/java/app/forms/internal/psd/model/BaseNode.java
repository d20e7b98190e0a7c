package app.forms.internal.psd.model;

import app.forms.imaging.emf.Prototype;

/**
 * <p>Base class extending {@link Prototype}.</p>
 */
public abstract class BaseNode
extends Prototype {
}
