/*
 * Parses one record: it reads a 16-byte identifier and a length-prefixed payload into a Path2
 * built from the first spec entry. The identifier's text is then looked up in OBJECT_GUIDS, and a
 * reader limited to the payload is passed to the parser at that index. An unrecognised identifier
 * throws FieldException; otherwise the filled Path2 replaces spec[0].
 */
package app.graphics.lib.core.io.format.filters;

import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.exceptions.FieldException;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.util.base.StringIndex;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.imaging.engine.image.raster.base.RuleFactories.ColorTableCodec;
import app.forms.core.io.format.codecs.HeaderCodec;
import app.forms.core.io.format.codecs.HeaderCodec2;
import app.forms.core.io.format.codecs.HeaderReader;
import app.forms.core.io.format.codecs.MatrixFactory;
import app.forms.core.io.format.codecs.PaddingCodec;
import app.forms.core.io.format.codecs.ReaderFactory;
import app.forms.core.io.format.codecs.RecordReader;
import app.forms.core.io.format.codecs.RectRecordCodec;
import app.forms.core.io.format.codecs.SkipCodec;
import app.forms.core.io.format.codecs.TrailerReader;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Path2;
import pdf.engine.core.model.values.ValueTuple;

/**
 * Reads a GUID-tagged object and parses its payload with the reader that the GUID selects.
 */
public class DictInitializer extends BaseRecordHandler {
  /**
   * The position of each GUID is its case number in the switch in accept, so inserting or
   * reordering entries sends payloads to different parsers.
   */
  public static final StringIndex OBJECT_GUIDS = new StringIndex("{633C80A4-1843-482B-9EF2-BE2834C5FDD4}", "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}", "{537E597D-251E-48DA-9664-29CA496B70F8}", "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}", "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}", "{718F2615-7933-40E3-A511-5F68FE14DD74}", "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}", "{99C354EC-2A31-4F3A-8C34-17A803B33A25}", "{74D29D05-69A4-4266-9549-3CC52836B632}", "{63CBF3EE-C526-402C-8F71-62C540BF5142}", "{1077AF00-2848-4441-9489-44AD4C2D7A2C}");

  /** {@inheritDoc} */
  @Override
  public boolean accept(BaseSpec[] spec, BinaryReader reader, LayerState layerState) {
    BaseSpec specA = spec[0];
    Path2 pathSpec = new Path2(specA);
    int w1 = reader.readInt32();
    short s1 = reader.readInt16();
    short s2 = reader.readInt16();
    // The identifier is an int32, two int16s and eight raw bytes, which gives 16 bytes in total.
    long l1 = reader.readRawInt64();
    ValueTuple fourth = new ValueTuple(w1, s1, s2, l1);
    pathSpec.configure(fourth);
    int len = reader.readInt32();
    pathSpec.setLength(len);
    // The byte count comes from getLength rather than len, so anything setLength changes decides
    // how much of the outer stream is consumed.
    byte[] paths = reader.readBytes(pathSpec.getLength());
    pathSpec.setData(paths);
    ByteArraySource bytes = new ByteArraySource(pathSpec.getData());
    // A separate reader over only the payload keeps each parser inside these bytes, so the outer
    // reader always ends right after the record.
    BinaryReader subReader = new BinaryReader(bytes);
    try {
      // A string that is not in OBJECT_GUIDS matches no case and falls through to default.
      switch (OBJECT_GUIDS.indexOf(pathSpec.getStream().toString())) {
        case 0:
        ReaderFactory.create(subReader);
        break;
      case 1:
        PaddingCodec.read(subReader);
        break;
      case 2:
        SkipCodec.skip(subReader);
        break;
      case 3:
        TrailerReader.readTrailer(subReader);
        break;
      case 4:
        ColorTableCodec.read(subReader);
        break;
      case 5:
      MatrixFactory.createGrid(subReader);
        break;
      case 6:
        HeaderCodec.readHeader(subReader);
        break;
      case 7:
      HeaderCodec2.read(subReader);
        break;
      case 8:
        RecordReader.readRecord(subReader);
        break;
      case 9:
      HeaderReader.readHeader(subReader);
        break;
      case 10:
        RectRecordCodec.readRect(subReader);
        break;
      default: {
      // When this throws, the finally block still closes subReader, and spec[0] keeps its original
      // entry.
      String message = StringUtils2.concatObjects("Unknown ObjectGuid: " , pathSpec.getStream());
        throw new FieldException(message);
      }
      }
    } finally {
      subReader.close();
    }
    // This runs only after a parser returns normally.
    spec[0] = pathSpec;
    return true;
  }
}
