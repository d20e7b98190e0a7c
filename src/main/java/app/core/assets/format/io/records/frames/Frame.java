/*
 * Plain data holder extending Prototype that pairs a Texture target with an integer size, set and
 * read through unchecked accessors.
 */
package app.core.assets.format.io.records.frames;

import app.forms.core.records.Texture;
import app.forms.imaging.emf.Prototype;

public class Frame extends Prototype {
	private Texture target;
	private int size;
	public int getSize() {
		return size;
	}
	public void setTarget(Texture texture) {
		target = texture;
	}
	public void setSize(int value) {
		size = value;
	}
	public Texture getTarget() {
		return target;
	}
}
