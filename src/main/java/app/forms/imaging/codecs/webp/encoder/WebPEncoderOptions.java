package app.forms.imaging.codecs.webp.encoder;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.core.lib.engine.exceptions.PdfArgumentException;

/**
 * Options for the WebP encoder.
 */
public class WebPEncoderOptions extends BaseValueSupplier<WebPEncoderOptions> {
  /**
   * Specifies whether the alpha channel needs to be compressed.
   */
  public boolean alphaCompression;
  /**
   * Specifies the alpha filtering strength. Must be &gt;= 0.
   */
  public int alphaFiltering;
  /**
   * Alpha quality. 0 = low, 100 = high.
   */
  public int alphaQuality;
  /**
   * Emulate jpeg size.
   */
  public boolean emulateJpegSize;

  /**
   * Compared, copied and reset to false like the others, with no range check in validate().
   */
  public boolean optionFlag;

  /**
   * Sharpening strength, between 0 and 7.
   */
  public int filterSharpness;

  /**
   * Level of filter strength. 0 = no filtering, 100 = strongest.
   */
  public int filterStrength;

  /** Auto adjust filter's strength. */
  public boolean autoFilter;

  /**
   * Hint for the image type. Must be below 4.
   */
  public int imageHint;

  /**
   * If true, use sharper RGBA->YUVA conversion.
   */
  public boolean sharpYuv;

  /** Bool. If true, encode the image without any loss. */
  public boolean lossless;

  /**
   * The encoding method, between 0 and 6.
   */
  public int method;

  /**
   * The level of near-lossless encoding, between 0 and 100.
   */
  public int nearLossless;

  /**
   * probabilities of segment tree.
   */
  public int[] segmentProbabilities;

  /**
   * The partition limit.
   */
  public int partitionLimit;

  /**
   * Number of partitions in lossy encode, between 0 and 3.
   */
  public int partitions;

  /**
   * The number of entropy analysis passes lossy encode.\n
   * Between 1 and 10.
   */
  public int passes;

  /**
   * The level of preprocessing for lossy encoding.
   */
  public int preprocessing;

  /**
   * Compression quality. Range is 0 to 100.
   */
  public float quality;

  /**
   * The number of segments in lossy encode.\n
   * Range is 1 to 4 segments.
   */
  public int segments;

  /**
   * Enable low memory.
   */
  public boolean lowMemory;

  /**
   * The spatial noise shaping factor, range is 0 to 100.
   */
  public int snsStrength;

  /**
   * Target PSNR. Must be &gt;= 0.
   */
  public float targetPsnr;

  /**
   * Desired target size in bytes. Must be &gt;= 0.
   */
  public int targetSize;

  /**
   * Verbose progress.
   */
  public boolean verbose;

  /**
   * Default constructor
   */
  public WebPEncoderOptions() {
  }

  /**
   * Creates options with default settings, tuned by the given preset (1 to 5).
   */
  public WebPEncoderOptions(int preset) {
    // default settings
    this.alphaCompression = true;
    this.alphaFiltering = 1;
    this.alphaQuality = 100;
    this.emulateJpegSize = false;
    this.optionFlag = false;
    this.filterSharpness = 0;
    this.filterStrength = 60;
    this.autoFilter = true;
    this.imageHint = 0;
    this.sharpYuv = false;
    this.lossless = false;
    this.method = 4;
    this.nearLossless = 100;
    this.segmentProbabilities = new int[4];
    this.partitionLimit = 0;
    this.partitions = 0;
    this.passes = 1;
    this.preprocessing = 0;
    this.quality = 80;
    this.segments = 4;
    this.lowMemory = false;
    this.snsStrength = 50;
    this.targetPsnr = 0;
    this.targetSize = 0;
    this.verbose = false;

    // Preset tuning is collected in locals and written to the fields afterwards; an unlisted
    // preset keeps these values, which match the defaults above.
    int pp = 0;
    int segments = 4;
    int sns_strength = 50;
    int filter_sharpness = 0;
    int filter_strength = 60;

    switch (preset) {
    case 1:
      sns_strength = 80;
      filter_sharpness = 4;
      filter_strength = 35;
      // pp starts at 0, so clearing bit 2 changes nothing; only preset 2 sets it, giving
      // preprocessing 2.
      pp = pp & ~2;
      break;
    case 2:
      sns_strength = 80;
      filter_sharpness = 3;
      filter_strength = 30;
      pp = pp | 2;
      break;
    case 3:
      sns_strength = 25;
      filter_sharpness = 6;
      filter_strength = 10;
      break;
    case 4:
      sns_strength = 0;
      filter_strength = 0;
      pp = pp & ~2;
      break;
    case 5:
      sns_strength = 0;
      filter_strength = 0;
      pp = pp & ~2;
      // Only preset 5 lowers segments from 4; presets 4 and 5 also turn off spatial noise shaping
      // and filtering.
      segments = 2;
      break;
    }

    // recalculate from all parameters
    this.preprocessing = pp;
    this.segments = segments;
    this.snsStrength = sns_strength;
    this.filterSharpness = filter_sharpness;
    this.filterStrength = filter_strength;
  }

  // implement custom logic comparison between this WebPEncoderOptions and
  // another
  @Override
  public boolean equals(Object value) {
    // Null is rejected before the identity and type checks.
    if (ReferenceUtil.refEquals(null, value)) {
      return false;
    }
    if (ReferenceUtil.refEquals(this, value)) {
      return true;
    }
    if (!(value instanceof WebPEncoderOptions)) {
      return false;
    }

    WebPEncoderOptions encoderOptions = (WebPEncoderOptions) value;

    return encoderOptions.alphaCompression == this.alphaCompression &&
      encoderOptions.alphaFiltering == this.alphaFiltering &&
      encoderOptions.alphaQuality == this.alphaQuality &&
      encoderOptions.emulateJpegSize == this.emulateJpegSize &&
      encoderOptions.optionFlag == this.optionFlag &&
      encoderOptions.filterSharpness == this.filterSharpness &&
      encoderOptions.filterStrength == this.filterStrength &&
      encoderOptions.autoFilter == this.autoFilter &&
      encoderOptions.imageHint == this.imageHint &&
      encoderOptions.sharpYuv == this.sharpYuv &&
      encoderOptions.lossless == this.lossless &&
      encoderOptions.method == this.method &&
      encoderOptions.nearLossless == this.nearLossless &&
      ReferenceUtil.valuesEqual(encoderOptions.segmentProbabilities, this.segmentProbabilities) &&
      encoderOptions.partitionLimit == this.partitionLimit &&
      encoderOptions.partitions == this.partitions &&
      encoderOptions.passes == this.passes &&
      encoderOptions.preprocessing == this.preprocessing &&
      encoderOptions.quality == this.quality &&
      encoderOptions.segments == this.segments &&
      encoderOptions.lowMemory == this.lowMemory &&
      encoderOptions.snsStrength == this.snsStrength &&
      encoderOptions.targetPsnr == this.targetPsnr &&
      encoderOptions.targetSize == this.targetSize &&
      encoderOptions.verbose == this.verbose;
  }

  /**
   * The hash is inherited rather than derived from the compared fields, so two equal options may
   * hash differently.
   */
  @Override
  public int hashCode() {
    // incorporate parent's hashcode
    return super.hashCode();
  }

  /**
   * Clone current values to another instance of <see cref="WebPEncoderOptions" />
   * 
   * @param source the instance of <see cref="WebPEncoderOptions" /> to copy to
   */
  public void copyTo(WebPEncoderOptions source) {
    source.alphaCompression = this.alphaCompression;
    source.alphaFiltering = this.alphaFiltering;
    source.alphaQuality = this.alphaQuality;
    source.emulateJpegSize = this.emulateJpegSize;
    source.optionFlag = this.optionFlag;
    source.filterSharpness = this.filterSharpness;
    source.filterStrength = this.filterStrength;
    source.autoFilter = this.autoFilter;
    source.imageHint = this.imageHint;
    source.sharpYuv = this.sharpYuv;
    source.lossless = this.lossless;
    source.method = this.method;
    source.nearLossless = this.nearLossless;
    // The probability array is shared, not copied; changing one instance's array changes the
    // other's.
    source.segmentProbabilities = this.segmentProbabilities;
    source.partitionLimit = this.partitionLimit;
    source.partitions = this.partitions;
    source.passes = this.passes;
    source.preprocessing = this.preprocessing;
    source.quality = this.quality;
    source.segments = this.segments;
    source.lowMemory = this.lowMemory;
    source.snsStrength = this.snsStrength;
    source.targetPsnr = this.targetPsnr;
    source.targetSize = this.targetSize;
    source.verbose = this.verbose;
  }

  /// <summary>
  /// Validate the WebPEncoderOptions property values
  /// </summary>
  /// <exception cref="ArgumentException">thrown for the first value found out of its expected range</exception>
  public void validate() {
    // quality
    if (this.quality < 0 || this.quality > 100) {
      throw new PdfArgumentException(StringUtils2.format(
        "Quality error. The value must be within the [0..100]. Present value={0}", this.quality));
    }

    // targetSize
    if (this.targetSize < 0) {
      throw new PdfArgumentException(StringUtils2.format(
        "TargetSize error. The value must be within the >=0. Present value={0}", this.targetSize));
    }

    // targetPsnr
    if (this.targetPsnr < 0) {
      throw new PdfArgumentException(StringUtils2.format(
        "TargetPsnr error. The value must be within the >=0. Present value={0}", this.targetPsnr));
    }

    // method
    if (this.method < 0 || this.method > 6) {
      throw new PdfArgumentException(StringUtils2.format(
        "Method error. The value must be within the [0..6]. Present value={0}", this.method));
    }

    // segments
    if (this.segments <= 0 || this.segments > 4) {
      throw new PdfArgumentException(StringUtils2.format(
        "Segments error. The value must be within the [0..4]. Present value={0}", this.segments));
    }

    // snsStrength
    if (this.snsStrength < 0 || this.snsStrength > 100) {
      throw new PdfArgumentException(StringUtils2.format(
        "SnsStrength error. The value must be within the [0..100]. Present value={0}", this.snsStrength));
    }

    // filterStrength
    if (this.filterStrength < 0 || this.filterStrength > 100) {
      throw new PdfArgumentException(StringUtils2.format(
        "FilterStrength error. The value must be within the [0..100]. Present value={0}", this.filterStrength));
    }

    // filterSharpness
    if (this.filterSharpness < 0 || this.filterSharpness > 7) {
      throw new PdfArgumentException(StringUtils2.format(
        "FilterSharpness error. The value must be within the [0..7]. Present value={0}", this.filterSharpness));
    }

    // passes
    if (this.passes <= 0 || this.passes > 10) {
      throw new PdfArgumentException(StringUtils2.format(
        "Pass error. The value must be within the [0..10]. Present value={0}", this.passes));
    }

    // preprocessing
    if (this.preprocessing < 0 || this.preprocessing > 7) {
      throw new PdfArgumentException(StringUtils2.format(
        "Preprocessing error. The value must be within the [0..7]. Present value={0}", this.preprocessing));
    }

    // partitions
    if (this.partitions < 0 || this.partitions > 3) {
      throw new PdfArgumentException(StringUtils2.format(
        "Partitions error. The value must be within the [0..3]. Present value={0}", this.partitions));
    }

    // partitionLimit
    if (this.partitionLimit < 0 || this.partitionLimit > 100) {
      throw new PdfArgumentException(StringUtils2.format(
        "PartitionLimit error. The value must be within the [0..100]. Present value={0}", this.partitionLimit));
    }

    // alphaFiltering
    if (this.alphaFiltering < 0) {
      throw new PdfArgumentException(StringUtils2.format(
        "AlphaFiltering error. The value must be within the >=0. Present value={0}", this.alphaFiltering));
    }

    // alphaQuality
    if (this.alphaQuality < 0 || this.alphaQuality > 100) {
      throw new PdfArgumentException(StringUtils2.format(
        "AlphaQuality error. The value must be within the [0..100]. Present value={0}", this.alphaQuality));
    }

    // nearLossless
    if (this.nearLossless < 0 || this.nearLossless > 100) {
      throw new PdfArgumentException(StringUtils2.format(
        "NearLossless error. The value must be within the [0..100]. Present value={0}", this.nearLossless));
    }

    // imageHint
    if (this.imageHint >= 4) {
      throw new PdfArgumentException(StringUtils2.format(
        "ImageHint error. The value must be within the < WebPImageHint.Last. Present value={0}", this.imageHint));
    }
  }

  /**
   * Creates a copy of the current options.
   * 
   * @return A copy of the options.
   */
  public WebPEncoderOptions duplicate() {
    // The no-argument constructor leaves every field at Java defaults, but copyTo then overwrites
    // all of them.
    WebPEncoderOptions webPEncoderOptions = new WebPEncoderOptions();

    this.copyTo(webPEncoderOptions);

    return webPEncoderOptions;
  }

    @Override
    public void setValue2(Object o) {
        // Throws ClassCastException if the argument is not a WebPEncoderOptions.
        copyTo((WebPEncoderOptions)o);
    }

    @Override
    public Object getValueCopy() {
        return duplicate();
    }
}
