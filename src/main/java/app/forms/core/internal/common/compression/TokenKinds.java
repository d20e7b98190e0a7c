package app.forms.core.internal.common.compression;

import app.forms.imaging.core.BitFlags;

///<summary>
///Token kinds.
///</summary>
final class TokenKinds extends BitFlags.MultiFlags
{
	///<summary>
	///Initializes a new instance of the <see cref="TokenKinds"/> class.
	///</summary>
	///<param name="typeRef">The type ref.</param>
	///<param name="memberType">Type of the member.</param>
	TokenKinds(final Class typeRef, final Class memberType)
	{
		super(typeRef, memberType);

		// The values 0, 1 and 2 identify each kind and must stay distinct.
		addValue("Literal", 0L);
		addValue("Reference", 1L);
		addValue("End", 2L);
	}
}
