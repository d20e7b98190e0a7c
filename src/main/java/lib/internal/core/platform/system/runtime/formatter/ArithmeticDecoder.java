/*
 * Maps between small record codes and type descriptors through two static tables filled once in
 * the static initializer, and decides whether a type may be serialized. typeCode turns a type into
 * a record code by way of its type code, and typeOf turns a record code back into a type, so for a
 * type whose type code is 9, codeTable gives 8 and typeOf(8) gives the int descriptor.
 * isSerializable accepts a fixed set of types. checkSerializable throws unless the type passes one
 * of its checks or a supplied builder produces a node for it.
 */
package lib.internal.core.platform.system.runtime.formatter;

import vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException;
import app.forms.runtime.core.system.serialization.NodeBuilder;
import app.forms.runtime.core.system.serialization.StateBox;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TickValue;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.common.runtime.interop.system.core.TimeSpan;
import app.forms.core.common.lang.base.types.Conversions;

final class ArithmeticDecoder {

	// Record code -> type
	private static TypeWrapper[] typeTable;
	// Type code -> record code
	private static byte[] codeTable;

	/**
	 * Set last in the static initializer, so it reads true only after both tables are filled.
	 */
	public static boolean ready;

	static {
		typeTable = new TypeWrapper[19];

		typeTable[1] = Conversions.getTypeInfo(boolean.class);
		typeTable[2] = Conversions.getTypeInfo(byte.class);
		typeTable[3] = Conversions.getTypeInfo(char.class);
		typeTable[12] = Conversions.getTypeInfo(TimeSpan.class);
		typeTable[13] = Conversions.getTypeInfo(BlockCodec.class);
		typeTable[5] = Conversions.getTypeInfo(Decimal.class);
		typeTable[6] = Conversions.getTypeInfo(double.class);
		typeTable[7] = Conversions.getTypeInfo(short.class);
		typeTable[8] = Conversions.getTypeInfo(int.class);
		typeTable[9] = Conversions.getTypeInfo(long.class);
		typeTable[10] = Conversions.getTypeInfo(byte.class);
		typeTable[11] = Conversions.getTypeInfo(float.class);
		typeTable[14] = Conversions.getTypeInfo(int.class);
		typeTable[15] = Conversions.getTypeInfo(long.class);
		typeTable[16] = Conversions.getTypeInfo(long.class);
		typeTable[17] = null;
		typeTable[18] = Conversions.getTypeInfo(String.class);

		codeTable = new byte[30];

		codeTable[3] = 1;
		codeTable[6] = 2;
		codeTable[4] = 3;
		codeTable[16] = 13;
		codeTable[15] = 5;
		codeTable[14] = 6;
		codeTable[7] = 7;
		codeTable[9] = 8;
		codeTable[11] = 9;
		codeTable[5] = 10;
		codeTable[13] = 11;
		codeTable[8] = 14;
		codeTable[10] = 15;
		codeTable[12] = 16;
		codeTable[18] = 18;

		ready = true;
	}

	public static boolean isSerializable(TypeWrapper type) {
		// Because && binds tighter than ||, the TickValue exclusion limits only the
		// generic-definition test, and the three named types are accepted on their own.
		return type.isGenericDefinition() && type != Conversions.getTypeInfo(TickValue.class)
				|| type == Conversions.getTypeInfo(BlockCodec.class)
				|| type == Conversions.getTypeInfo(TimeSpan.class)
				|| type == Conversions.getTypeInfo(Decimal.class);
	}

	public static TypeWrapper typeOf(int value) {
		return typeTable[value];
	}

	public static void checkSerializable(TypeWrapper type, NodeBuilder node, StateBox input) {
		// The exception is thrown only for a type that is not a reference type, lacks the bound
		// flag, and has either no builder or a builder whose build returns null; the builder is
		// also passed to itself inside the array.
		if (!type.isRefType() && !type.isBoundFlagSet()
				&& (node == null || node.build(type, input, new NodeBuilder[] { node }) == null))
			throw new SerializationException(StringUtils2.concatObjects("Type ", type, " is not marked as Serializable."));
	}

	public static byte typeCode(TypeWrapper type) {
		// TimeSpan is checked before the table lookup and returns 12, the same slot that typeTable
		// maps back to TimeSpan.
		if (type == Conversions.getTypeInfo(TimeSpan.class))
			return 12;
		return codeTable[TypeWrapper.getTypeCode(type)];
	}

}
