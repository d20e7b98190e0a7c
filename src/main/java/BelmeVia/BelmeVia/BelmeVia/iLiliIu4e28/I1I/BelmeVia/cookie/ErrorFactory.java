package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.OperandPair;

public interface ErrorFactory
{
	/**
	 * Builds a result from the operand pair and a type name such as "digest".
	 */
	DoubleBits create(
		OperandPair previousEntryAndPathRecord,	String currentEntryType);
}
