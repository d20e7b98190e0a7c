/*
 * Supplies the TiffTag table that pairs each tag name with its numeric tag code, one addValue call
 * per tag. Before that, the superclass constructor binds the table to the enum type and underlying
 * type it receives. Every name and every code here is distinct, so the mapping is one to one.
 * Codes are added mostly in ascending order but not strictly, so the table should not be read as
 * sorted.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * 存储Tiff字段标签枚举值.
 */
final class TiffTagValue extends BitFlags.MultiFlags {
    TiffTagValue(Class enumType, Class underlineType) {
        super(enumType, underlineType);

        // 存储常见的字段标签.
        this.addValue("SubFileType", 254L);
        this.addValue("OsubfileType", 255L);
        // ImageWidth 256 and ImageLength 257 give the pixel dimensions, read together with
        // BitsPerSample 258 and SamplesPerPixel 277.
        this.addValue("ImageWidth", 256L);
        this.addValue("ImageLength", 257L);
        this.addValue("BitsPerSample", 258L);
        // Compression 259 and Photometric 262 are the tags whose values are named by the
        // Compression and PhotometricInterpretation tables in this package.
        this.addValue("Compression", 259L);
        this.addValue("Photometric", 262L);
        this.addValue("Thresholding", 263L);
        this.addValue("CellWidth", 264L);
        this.addValue("CellLength", 265L);
        this.addValue("FillOrder", 266L);
        this.addValue("DocumentName", 269L);
        this.addValue("ImageDescription", 270L);
        this.addValue("Make", 271L);
        this.addValue("Model", 272L);
        // StripOffsets 273, RowsPerStrip 278 and StripByteCounts 279 together locate strip data;
        // the tile tags 322 to 325 play the same role for tiled images.
        this.addValue("StripOffsets", 273L);
        this.addValue("Orientation", 274L);
        this.addValue("SamplesPerPixel", 277L);
        this.addValue("RowsPerStrip", 278L);
        this.addValue("StripByteCounts", 279L);
        this.addValue("MinSampleValue", 280L);
        this.addValue("MaxSampleValue", 281L);
        this.addValue("Xresolution", 282L);
        this.addValue("Yresolution", 283L);
        // PlanarConfig 284 takes its values from the PlanarConfiguration table. ResolutionUnit 296
        // takes its values from the ResolutionUnit table and gives the unit for Xresolution 282
        // and Yresolution 283.
        this.addValue("PlanarConfig", 284L);
        this.addValue("PageName", 285L);
        this.addValue("Xposition", 286L);
        this.addValue("Yposition", 287L);
        this.addValue("FreeOffsets", 288L);
        this.addValue("FreeByteCounts", 289L);
        this.addValue("GrayResponseUnit", 290L);
        this.addValue("GrayResponseCurve", 291L);
        this.addValue("T4Options", 292L);
        this.addValue("T6Options", 293L);
        this.addValue("ResolutionUnit", 296L);
        this.addValue("PageNumber", 297L);
        this.addValue("ColorResponseUnit", 300L);
        this.addValue("TransferFunction", 301L);
        this.addValue("Software", 305L);
        this.addValue("DateTime", 306L);
        this.addValue("Artist", 315L);
        this.addValue("HostComputer", 316L);
        this.addValue("Predictor", 317L);
        this.addValue("WhitePoint", 318L);
        this.addValue("PrimaryChromaticities", 319L);
        this.addValue("ColorMap", 320L);
        this.addValue("HalftoneHints", 321L);
        this.addValue("TileWidth", 322L);
        this.addValue("TileLength", 323L);
        this.addValue("TileOffsets", 324L);
        this.addValue("TileByteCounts", 325L);
        this.addValue("BadFaxLines", 326L);
        this.addValue("CleanFaxData", 327L);
        this.addValue("ConsecutiveBadFaxLines", 328L);
        this.addValue("SubIfd", 330L);
        this.addValue("InkSet", 332L);
        this.addValue("InkNames", 333L);
        this.addValue("NumberOfInks", 334L);
        this.addValue("DotRange", 336L);
        this.addValue("TargetPrinter", 337L);
        // ExtraSamples 338 takes its values from the ExtraSamples table, whose names are defined
        // by AlphaTypeValue.
        this.addValue("ExtraSamples", 338L);
        this.addValue("SampleFormat", 339L);
        this.addValue("SminSampleValue", 340L);
        this.addValue("SmaxSampleValue", 341L);
        this.addValue("TransferRange", 342L);
        this.addValue("ClipPath", 343L);
        this.addValue("Xclippathunits", 344L);
        this.addValue("Yclippathunits", 345L);
        this.addValue("Indexed", 346L);
        this.addValue("JpegTables", 347L);
        this.addValue("OpiProxy", 351L);
        // The Jpeg group starts at 512 and runs to 521; the Ycbcr and ReferenceBlackWhite tags
        // then follow at 529 to 532.
        this.addValue("JpegProc", 512L);
        this.addValue("JpegInerchangeFormat", 513L);
        this.addValue("JpegInterchangeFormatLength", 514L);
        this.addValue("JpegRestartInterval", 515L);
        this.addValue("JpegLosslessPredictors", 517L);
        this.addValue("JpegPointTransform", 518L);
        this.addValue("JpegQTables", 519L);
        this.addValue("JpegDCtables", 520L);
        this.addValue("JpegACtables", 521L);
        this.addValue("YcbcrCoefficients", 529L);
        this.addValue("YcbcrSubSampling", 530L);
        this.addValue("YcbcrPositioning", 531L);
        this.addValue("ReferenceBlackWhite", 532L);
        // After 532 the codes jump to XmlPacket at 700 and then to five-digit codes for the
        // remaining tags.
        this.addValue("XmlPacket", 700L);
        this.addValue("OpiImageid", 32781L);
        this.addValue("Refpts", 32953L);
        this.addValue("Copyright", 33432L);
        // IccProfile 34675 is added before ExifIfdPointer 34665, the only place in this table
        // where the code steps down.
        this.addValue("IccProfile", 34675L);
        this.addValue("ExifIfdPointer", 34665L);
    }
}
