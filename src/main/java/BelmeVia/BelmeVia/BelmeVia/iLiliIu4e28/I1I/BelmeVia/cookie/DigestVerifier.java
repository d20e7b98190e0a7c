/*
 * Parses a digest challenge header and keeps its nonce and a timestamp. verify must run before
 * createFor, which throws InvalidOperationException otherwise. getValue reads the nonce from the
 * parsed challenge. getFactory returns the recorded time, which the constructor and createFor each
 * set to the current time.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.security.cryptography.CipherTransform;
import app.forms.runtime.core.system.security.cryptography.RandomNumberGen;
import app.forms.core.util.base.Coercions;

final class DigestVerifier
{
	private DigestChallenge challenge;
	private CipherTransform cipher;

	private static RandomNumberGen rng = RandomNumberGen.create();

	private int state;

	private DateTime recorder = new DateTime();

	/**
	 * Initializes a new instance of the {@link BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.DigestVerifier} class.
	 */
	public DigestVerifier()
	{
		state = 1;

		DateTime.now().copyTo(recorder);
	}


 	/**
	 * Verifies the digest.
	 * @param digest_lengths
	 * @return
	 */
	public final boolean verify(String digest_lengths)
	{
		// Each call replaces the previous challenge, so getValue and createFor see only the latest
		// header.
		challenge = new DigestChallenge(digest_lengths);

		/*
		 *  Parse the header.
		 */
		if (challenge.parse() == false) return false;

		/* 
		 * A missing algorithm is treated as MD5.
		 */
		if (challenge.getAlgorithm() == null || StringUtils2.endsWith(StringUtils2.toUpper(challenge.getAlgorithm()), "MD5"))
			 cipher = CipherTransform.getInstance("MD5");


		// Also true when the algorithm is neither missing nor MD5; the cipher then keeps whatever
		// value it already had.
		return true;
	}

	/**
	 * Retrieves the nonce of the parsed challenge.
	 * @return
	 */
	public final String getValue() { return challenge.getNonce(); }



	public final Action createFor(RequestFactory settings, ErrorFactory handler)
	{
		if (challenge == null) throw new InvalidOperationException();

		// Settings of any other type yield null without updating the timestamp.
		ConnectionState connection = Coercions.castOrNull(settings, ConnectionState.class); 
 		if (connection == null) return null;

		DateTime.now().copyTo(recorder);
		 
		if (handler.create(connection.getComponentData(), "digest") != null) 
			throw null;

		return null;
	}

	public final DateTime getFactory() { return recorder; }
}
