/*
 * Validates the encryption parameters of a public-key security handler, while encrypting,
 * decrypting and building the encrypt dictionary all throw NotImplementedException. readParameters
 * reads SubFilter from the dictionary returned by the context's codec. It then requires a
 * non-empty Recipients array, either in that dictionary or in the named crypt filter. For the
 * third SubFilter it also sets the context's crypt mode from the filter's CFM value. Every missing
 * or unsupported piece throws UnsupportedOperationException with a message naming the part that
 * failed.
 */
package pdf.engine.core.impl.publickey;

import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.NotImplementedException;
import app.pdf.core.engine.security.SegmentHeader;
import app.pdf.core.engine.security.SecurityHandler;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;

public final class PubSecHandler extends SecurityHandler
{
	/**
	 * The switch cases 0, 1 and 2 follow the order of this list.
	 */
	private static final StringIndex SUB_FILTER_NAMES = new StringIndex("adbe.pkcs7.s3", "adbe.pkcs7.s4", "adbe.pkcs7.s5");

	public PubSecHandler(SegmentHeader context)
	{
		super(context);
	}

    @Override
	public final void readParameters()
	{
		PdfDictionary tailer = getContext().getCodec().getNullObject();
		String subFilterName = tailer.getValueOf("SubFilter").toString();
		switch (SUB_FILTER_NAMES.indexOf(subFilterName))
		{
			case 0:
			case 1:
				{
					// adbe.pkcs7.s3 and adbe.pkcs7.s4: the recipients are listed in this dictionary itself
					SequenceNode arr = Coercions.castOrNull(tailer.getValueOf("Recipients"), SequenceNode.class);
					if (arr == null || arr.getCount() == 0)
						throw new UnsupportedOperationException("Recipients list");
				}
				break;
			case 2:
				{
					// adbe.pkcs7.s5: the recipients are listed in the crypt filter dictionary
					int version = tailer.getValueOf("V").asNumber().getIntValue();
					// Only version 4 passes, so V = 5 throws.
					if (version != 4)
						throw new UnsupportedOperationException("Version");
					NamedObject nm_stmf;
					if ((nm_stmf = tailer.getValueOf("StmF").asName()) == null)
						throw new UnsupportedOperationException("The name of crypt filter to decrypt streams");
					SequenceNode arr;
					NamedObject nm_strf;
					if ((nm_strf = tailer.getValueOf("StrF").asName()) == null)
						throw new UnsupportedOperationException("The name of crypt filter to decrypt strings");
					// Streams and strings must name the same crypt filter, so StmF /A with StrF /B
					// fails.
					if (!StringUtils2.equalsSafe(nm_stmf.toString(), nm_strf.toString()))
						throw new UnsupportedOperationException("Names for decryption of streams and string are not equal");
					String strStrf = nm_strf.toString();
					PdfDictionary cf_dic;
					if ((cf_dic = tailer.getValueOf("CF").asDictionary()) == null || cf_dic.getValues().size() == 0)
						throw new UnsupportedOperationException("Crypt filter dictionary");
					if (cf_dic.getValueOf(strStrf) == null)
						throw new UnsupportedOperationException("Crypt filter name");
					PdfDictionary strf_dic;
					if((strf_dic = Coercions.castOrNull(cf_dic.getValueOf(strStrf), PdfDictionary.class)) == null)
						throw new UnsupportedOperationException("Crypt filter dictionary");
					// V2 sets crypt mode 1 and AESV2 sets 2, and any other CFM throws. The mode is
					// set before the Length, Type and Recipients checks, so it stays set even if
					// one of those later checks throws.
					if ("V2".equals(strf_dic.getValueOf("CFM").getValue().toString()))
						getContext().setCryptMode(1);
					else if ("AESV2".equals(strf_dic.getValueOf("CFM").getValue().toString()))
						getContext().setCryptMode(2);
					else throw new UnsupportedOperationException("CryptoMode");
					// When Length is given it must be a multiple of 8: 128 passes, while 100
					// throws because 100 % 8 is 4.
					if (strf_dic.containsKey("Length") && IntFormatter.parseInt(strf_dic.getValueOf("Length").getValue().toString()) % 8 > 0)
						throw new UnsupportedOperationException("Length");
					// Type is optional, but when it is present it must be CryptFilter.
					if (strf_dic.containsKey("Type") && !"CryptFilter".equals(strf_dic.getValueOf("Type").getValue().toString()))
						throw new UnsupportedOperationException("Crypt filter type");
					arr = Coercions.castOrNull(strf_dic.getValueOf("Recipients"), SequenceNode.class);
					if (arr == null || arr.getCount() == 0)
						throw new UnsupportedOperationException("Recipients list");
				}
				break;
			default:
				// The message includes the SubFilter name that was read, so the unsupported value
				// can be identified.
				throw new UnsupportedOperationException(StringUtils2.concat("SubFilter type ", subFilterName));
		}
	}

	@Override
	public final byte[] decryptBytes(byte b[], int offset, int length)
	{
		throw new NotImplementedException();
	}

	@Override
	public final byte[] encryptBytes(byte[] b, int offset, int length)
	{
		throw new NotImplementedException();
	}

	@Override
	public final PdfDictionary getEncryptDictionary()
	{
		throw new NotImplementedException();
	}
}
