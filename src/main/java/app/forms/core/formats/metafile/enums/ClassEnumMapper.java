/*
 * A generic EnumHelper that delegates both conversions to BitFlags, using the class passed to the
 * constructor; getIndex narrows the parsed result to int.
 */
package app.forms.core.formats.metafile.enums;

import app.forms.engine.scene.core.serialization.EnumHelper;

public class ClassEnumMapper<T> extends EnumHelper {
	public ClassEnumMapper(Class<T> enumType) {
		this.enumClass = enumType;
	}

	@Override
	protected final String getName(int index) {
		return app.forms.imaging.core.BitFlags.toFlagString(enumClass, index);
	}

	@Override
	protected final int getIndex(String value) {
		return (int) app.forms.imaging.core.BitFlags.parseFlags(enumClass, value, true);
	}

	private Class enumClass;
}
