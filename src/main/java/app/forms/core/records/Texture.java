/*
 * Final Prototype subclass bundling palette and pixel byte arrays, a ByteArraySource layout and an
 * AbstractBaseRecord source. Each setter stores the reference it is given, and each getter returns
 * that same reference. Changes a caller makes to an array after setPixels or setPalette are
 * therefore seen here too.
 */
package app.forms.core.records;

import app.forms.imaging.emf.Prototype;
import app.forms.runtime.platform.io.ByteArraySource;

public final class Texture extends Prototype {
	private AbstractBaseRecord source;
	private byte[] palette;
	private byte[] pixels;
	private ByteArraySource layout;

	public final void setSource(AbstractBaseRecord r) {
		source = r;
	}

	public final ByteArraySource getLayout() {
		return layout;
	}

	public final void setPixels(byte[] v) {
		pixels = v;
	}

	public final void setPalette(byte[] v) {
		palette = v;
	}

	public final AbstractBaseRecord getSource() {
		return source;
	}

	public final byte[] getPalette() {
		return palette;
	}

	public final void setLayout(ByteArraySource s) {
		layout = s;
	}

	public final byte[] getPixels() {
		return pixels;
	}

}
