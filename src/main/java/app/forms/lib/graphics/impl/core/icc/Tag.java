/*
 * Base of the ICC tag readers. create maps a four-character tag type code to a fresh reader, and
 * each reader then fills itself from a BinaryReader through parse. Unknown codes fail with
 * NotSupportedException naming the type.
 */
package app.forms.lib.graphics.impl.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.engine.imaging.internal.icc.BinaryReader;
import app.lib.core.media.color.icc.transform.IccUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class Tag {
	
	/**
	 * The curve subclasses fill this in parse and reject a mismatch with ChunkException.
	 */
	protected int signature;
	
	// Tag types are four-character codes packed into an int
	public static Tag create(int tagType) {
        // Each call returns a new instance, so parsed state is never shared between tags.
        switch (tagType) {
        	case 1482250784: // "XYZ "
        		return new CurveTagReaderV1();
            case 1667785060: // "chad"
            case 1936077618: // "sf32"
            	return new MatrixTag();
            case 1668641398: // "curv"
            	return new TableCurveTag();
            case 1832993312: // "mAB "
            	return new BlankTag();
			case 1833058592: // "mBA "
            	return new ProfileTagSet();
			case 1835430961: // "mft1"
            	return new LutTag();
			case 1835430962: // "mft2"
				return new Lut16Tag();
			case 1885434465: // "para"
				return new ParametricCurveTag();
			case 1936287520: // "sig "
				return new ReservedTagReader();
            default:
                throw new NotSupportedException(StringUtils2.format("Tag type {0} is not supported", IccUtils.tagTypeName(tagType)));
        }
    }
	
	public abstract void parse(BinaryReader reader);
}
