package app.forms.lib.system.core.params;

import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.shapes.JpegEncodeParams;

/**
 * Encode parameters carrying a list of era components.
 */
public class EraRules extends JpegEncodeParams {

	/**
	 * Stays 0: nothing here updates it, including setEras, so it need not match eras.length.
	 */
	private int eraCount = 0;

	private ScanComponent[] eras;


	/**
	 *  Constructor.
	 */
	public EraRules() {
	} // end of default constructor

	public EraRules( JpegEncodeParams params){
		super( params );
	}

	/**
	 * makes a copy of the instance.
	 * @return a copy of the EncodeParams
	 */
	@Override
	protected final Object duplicate() {
		// Goes through the copy constructor of the parent, so only fields it copies carry over;
		// eras is then set on the copy here.
		EraRules copy = new EraRules( this );
		copy.eras = eras;
		return copy;
	} // end of duplicate()


	public ScanComponent[] getEras() {
		return eras;
	}

	public int getEraCount() {
		return eraCount;
	}

	public void setEras(ScanComponent[] eras) {
		this.eras = eras;
	}


}
