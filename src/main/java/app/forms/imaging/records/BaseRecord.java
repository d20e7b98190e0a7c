/*
 * Abstract base with no members of its own that places records under Prototype.
 */
package app.forms.imaging.records;

import app.forms.imaging.emf.Prototype;

public abstract class BaseRecord extends Prototype {
}
