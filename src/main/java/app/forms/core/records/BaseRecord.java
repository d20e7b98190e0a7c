/*
 * Abstract common parent of the records here, adding nothing to Prototype itself.
 */
package app.forms.core.records;

import app.forms.imaging.emf.Prototype;

public abstract class BaseRecord extends Prototype {
}
