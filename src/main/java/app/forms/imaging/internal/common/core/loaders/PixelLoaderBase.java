/*
 * Keeps a source image, an options directory and a region, and gathers TiffField values into a
 * list that subclasses and the writeTag methods fill. Most public methods are empty hooks;
 * PixelLoader overrides the apply methods, and each writeTag method copies one field from the
 * options into the list when the options hold that tag. collectFields merges that list with every
 * field of the options into a new list, and its boolean chooses whether the options' value or the
 * collected value wins for a tag present in both. The constructor requires a non-null image and
 * options, and it replaces an empty region with the image's canvas bounds.
 */
package app.forms.imaging.internal.common.core.loaders;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import imaging.sdk.core.framework.internal.shared.processing.ArrayUtils;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.tiff.TiffField;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.ResizableList;

public class PixelLoaderBase {

    private RasterImage image;
    private TiffDirectory options;
    /**
     * The loader's own rectangle, which the constructor fills from the argument; getRegion returns
     * this instance, so a caller that changes it changes the loader's region.
     */
    private Rect2 region = new Rect2();
    /**
     * Entries are appended in call order and may repeat a tag; collectFields reads this list but
     * never changes it.
     */
    private ResizableList<TiffField> fields;

    protected PixelLoaderBase(RasterImage imageToLoadPixelsFrom, TiffDirectory options, Rect2 region) {
        if (imageToLoadPixelsFrom == null) {
            throw new ArgumentNullException("imageToLoadPixelsFrom");
        }
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        this.image = imageToLoadPixelsFrom;
        this.options = options;

        // copyTo is called on the argument, so a null region throws NullPointerException here,
        // after the image and options have already been checked and stored.
        region.copyTo(this.region);

        fields = new ResizableList<TiffField>();
        // an empty region means the whole image
        if (this.region.isEmpty()) {
            // createCanvas is called only for an empty region, and its bounds overwrite the empty
            // rectangle; a non-empty region is kept as given.
            imageToLoadPixelsFrom.createCanvas().copyTo(this.region);
        }

    }

    /**
     * These hooks do nothing in this class, and calling one has no effect unless a subclass
     * overrides it.
     */
    public void prepare() {
    }

    public void release() {
    }

    public void begin() {
    }

    /**
     * Empty here; PixelLoader overrides it to store a Y resolution and append its field.
     */
    public void applyYResolution() {
    }

    public void flush() {
    }

    public void readHeader() {
    }

    public void decodeRow() {
    }

    public void encodeRow() {
    }

    /**
     * Builds a new list on each call; the local fields shadows the member, so this.fields names
     * the collected list. With noDefault false the options win: options {282, 259} and collected
     * {256, 282} give 282 and 259 from the options, then 256. With noDefault true the collected
     * values win, and the same input gives 256 and 282 from the collected list, then 259 from the
     * options.
     */
    public ResizableList<TiffField> collectFields(boolean noDefault) {

        ResizableList<TiffField> fields = new ResizableList<TiffField>();
        // Read once, so both branches work from the same options array.
        TiffField[] defaultValues = options.getTags();

        if (!noDefault) {
            // add defaults first
            for (TiffField field : defaultValues) {
                fields.addItem(field);
            }

            // add others
            ResizableList.Enumerator<TiffField> iterator = this.fields.enumerator();
            try {
                while (iterator.hasNext()) {
                    TiffField field = iterator.next();
                    // Only the options are checked, not entries already added, so two collected
                    // fields with the same tag both pass when the options lack that tag.
                    if (!options.containsTag(field.getTag())) {
                        fields.addItem(field);
                    }
                }
            } finally {
                // release the iterator if it is disposable
                if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
                    iterator.dispose();
                }
            }
        } else {
            // add collected tags
            ResizableList.Enumerator<TiffField> iterator = this.fields.enumerator();
            try {
                while (iterator.hasNext()) {
                    fields.addItem(iterator.next());
                }
            } finally {
                // release the iterator if it is disposable
                if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
                    iterator.dispose();
                }
            }

            // add defaults whose tag is not collected yet
            for (TiffField field : defaultValues) {

                // For every options field the filter is rebuilt with a one-element id array and
                // the collected list is converted with toArray again, so the work grows with both
                // sizes.
                int[] ids = new int[]{field.getTag()};
                TiffField[] ignoredValues = ArrayUtils.filter(this.fields.toArray(new TiffField[0]), new IdSetFilter(this, ids), TiffField.class);
                // A null result and an empty result both mean the tag was not collected, so the
                // options field is added in either case.
                if ((ignoredValues == null) || (ignoredValues.length == 0)) {
                    fields.addItem(field);
                }
            }
        }

        return fields;
    }

    /**
     * Empty here; PixelLoader overrides it to append a rows-per-strip field.
     */
    public void applyRowsPerStrip() {
    }

    /**
     * Empty here; PixelLoader overrides it to derive the width from the region.
     */
    public void applyImageWidth() {
    }

    public void validateSize() {
    }

    /**
     * Empty here; PixelLoader overrides it to store an X resolution.
     */
    public void applyXResolution() {
    }

    public void finishRow() {
    }

    public void resetState() {
    }

    public void nextRow() {
    }

    public void computeBounds() {
    }

    /**
     * Empty here; PixelLoader overrides it to store a resolution unit.
     */
    public void applyResolutionUnit() {
    }

    public Rect2 getRegion() {
        return region;
    }

    public void clipRegion() {
    }

    public void scaleRegion() {
    }

    public void clearFields() {
    }

    public void skipRows() {
    }

    public void isClipped() {
    }

    public void ensureSize() {
    }

    public void openStream() {
    }

    public void hasPixels() {
    }

    public void packPixels() {
    }

    public void unpackPixels() {
    }

    public void copyPixels() {
    }

    public void prepareBuffer() {
    }

    public void fillRow() {
    }

    public void mergeRows() {
    }

    public void readBytes() {
    }

    public void writeBytes() {
    }

    public void loadRow() {
    }

    /**
     * Empty here; PixelLoader overrides it to store a photometric value.
     */
    public void applyPhotometric() {
    }

    public void sampleRows() {
    }

    public void rowCount() {
    }

    /**
     * Returns the live list rather than a copy; PixelLoader's hooks append to it directly.
     */
    public ResizableList<TiffField> getFields() {
        return fields;
    }

    public void adjustHeight() {
    }

    public void applyDefaults() {
    }

    public void copyBounds() {
    }

    public void detach() {
    }

    public void attach() {
    }

    public void pinRows() {
    }

    public void translateRegion() {
    }

    public void resolveTags() {
    }

    public void supportsSeek() {
    }

    public void computeDimensions() {
    }

    public void pollProgress() {
    }

    /**
     * Returns the directory given to the constructor, from which PixelLoader reads values and
     * collectFields takes its defaults.
     */
    public TiffDirectory getOptions() {
        return this.options;
    }

    public void refreshCache() {
    }

    public void swapBuffers() {
    }

    public void expandBuffer() {
    }

    public void commitRows() {
    }

    public void sortFields() {
    }

    public void closeStream() {
    }

    public void setBufferSize() {
    }

    public void flushRows() {
    }

    public void recycleBuffers() {
    }

    public void onDisposed() {
    }

    public void wrapRows() {
    }

    public void tileRows() {
    }

    public void initBuffers() {
    }

    /**
     * Empty here; PixelLoader overrides it to store strip offsets.
     */
    public void applyStripOffsets() {
    }

    public void validateRows() {
    }

    public void getMetadata() {
    }

    public void createDefaults() {
    }

    public void lockRows() {
    }

    /**
     * Empty here; PixelLoader overrides it to store strip byte counts.
     */
    public void applyStripByteCounts() {
    }

    public void retryRow() {
    }

    /**
     * Empty here; PixelLoader overrides it and may append several fields at once.
     */
    public void applyBitsPerSample() {
    }

    public void createCanvas() {
    }

    public void cacheValues() {
    }

    public void scanRows() {
    }

    public void filterRows() {
    }

    /**
     * Empty here; PixelLoader overrides it to store a compression value.
     */
    public void applyCompression() {
    }

    public void adjustBounds() {
    }

    public void onRelease() {
    }

    public void reportRows() {
    }

    public void getListener() {
    }

    public void getDecoder() {
    }

    public void removeRows() {
    }

    public void mapRows() {
    }

    public void getProcessor() {
    }

    public void trackSize() {
    }

    public void duplicate() {
    }

    /**
     * Empty here; PixelLoader overrides it to derive the length from the region's height.
     */
    public void applyImageLength() {
    }

    public void getVisible() {
    }

    public void getBitDepth() {
    }

    public void getSize() {
    }

    public void measureRows() {
    }

    public void combineRegions() {
    }

    /**
     * Writes a tag that the loader does not compute: the field the options hold for it is
     * collected as it stands, and nothing is collected when the options lack it.
     */
    private void writeOptionTag(int tag) {
        if (options.containsTag(tag)) {
            // Appends on every call, so repeating a writeTag call adds the same field twice;
            // collectFields with noDefault true keeps both copies, and with noDefault false it
            // drops both because the options hold the tag.
            fields.addItem(options.getTag(tag));
        }
    }

    // SubFileType (254)
    public void writeTag254() {
        // Every writeTag method below follows this pattern: one fixed tag, passed through from the
        // options with nothing computed.
        writeOptionTag(254);
    }

    // OsubfileType (255)
    public void writeTag255() {
        writeOptionTag(255);
    }

    // Thresholding (263)
    public void writeTag263() {
        writeOptionTag(263);
    }

    // CellWidth (264)
    public void writeTag264() {
        writeOptionTag(264);
    }

    // CellLength (265)
    public void writeTag265() {
        writeOptionTag(265);
    }

    // FillOrder (266)
    public void writeTag266() {
        writeOptionTag(266);
    }

    // DocumentName (269)
    public void writeTag269() {
        writeOptionTag(269);
    }

    // ImageDescription (270)
    public void writeTag270() {
        writeOptionTag(270);
    }

    // Make (271)
    public void writeTag271() {
        writeOptionTag(271);
    }

    // Model (272)
    public void writeTag272() {
        writeOptionTag(272);
    }

    // Orientation (274)
    public void writeTag274() {
        writeOptionTag(274);
    }

    // SamplesPerPixel (277)
    public void writeTag277() {
        writeOptionTag(277);
    }

    // MinSampleValue (280)
    public void writeTag280() {
        writeOptionTag(280);
    }

    // MaxSampleValue (281)
    public void writeTag281() {
        writeOptionTag(281);
    }

    // PlanarConfig (284)
    public void writeTag284() {
        writeOptionTag(284);
    }

    // PageName (285)
    public void writeTag285() {
        writeOptionTag(285);
    }

    // Xposition (286)
    public void writeTag286() {
        writeOptionTag(286);
    }

    // Yposition (287)
    public void writeTag287() {
        writeOptionTag(287);
    }

    // FreeOffsets (288)
    public void writeTag288() {
        writeOptionTag(288);
    }

    // FreeByteCounts (289)
    public void writeTag289() {
        writeOptionTag(289);
    }

    // GrayResponseUnit (290)
    public void writeTag290() {
        writeOptionTag(290);
    }

    // GrayResponseCurve (291)
    public void writeTag291() {
        writeOptionTag(291);
    }

    // T4Options (292)
    public void writeTag292() {
        writeOptionTag(292);
    }

    // T6Options (293)
    public void writeTag293() {
        writeOptionTag(293);
    }

    // PageNumber (297)
    public void writeTag297() {
        writeOptionTag(297);
    }

    // ColorResponseUnit (300)
    public void writeTag300() {
        writeOptionTag(300);
    }

    // TransferFunction (301)
    public void writeTag301() {
        writeOptionTag(301);
    }

    // Software (305)
    public void writeTag305() {
        writeOptionTag(305);
    }

    // DateTime (306)
    public void writeTag306() {
        writeOptionTag(306);
    }

    // Artist (315)
    public void writeTag315() {
        writeOptionTag(315);
    }

    // HostComputer (316)
    public void writeTag316() {
        writeOptionTag(316);
    }

    // Predictor (317)
    public void writeTag317() {
        writeOptionTag(317);
    }

    // WhitePoint (318)
    public void writeTag318() {
        writeOptionTag(318);
    }

    // PrimaryChromaticities (319)
    public void writeTag319() {
        writeOptionTag(319);
    }

    // ColorMap (320)
    public void writeTag320() {
        writeOptionTag(320);
    }

    // HalftoneHints (321)
    public void writeTag321() {
        writeOptionTag(321);
    }

    // TileWidth (322)
    public void writeTag322() {
        writeOptionTag(322);
    }

    // TileLength (323)
    public void writeTag323() {
        writeOptionTag(323);
    }

    // TileOffsets (324)
    public void writeTag324() {
        writeOptionTag(324);
    }

    // TileByteCounts (325)
    public void writeTag325() {
        writeOptionTag(325);
    }

    // BadFaxLines (326)
    public void writeTag326() {
        writeOptionTag(326);
    }

    // CleanFaxData (327)
    public void writeTag327() {
        writeOptionTag(327);
    }

    // ConsecutiveBadFaxLines (328)
    public void writeTag328() {
        writeOptionTag(328);
    }

    // SubIfd (330)
    public void writeTag330() {
        // The options' field for 330 is added as it stands, and nothing here adjusts it for the
        // loaded region.
        writeOptionTag(330);
    }

    // InkSet (332)
    public void writeTag332() {
        writeOptionTag(332);
    }

    // InkNames (333)
    public void writeTag333() {
        writeOptionTag(333);
    }

    // NumberOfInks (334)
    public void writeTag334() {
        writeOptionTag(334);
    }

    // DotRange (336)
    public void writeTag336() {
        writeOptionTag(336);
    }

    // TargetPrinter (337)
    public void writeTag337() {
        writeOptionTag(337);
    }

    // ExtraSamples (338)
    public void writeTag338() {
        writeOptionTag(338);
    }

    // SampleFormat (339)
    public void writeTag339() {
        writeOptionTag(339);
    }

    // SminSampleValue (340)
    public void writeTag340() {
        writeOptionTag(340);
    }

    // SmaxSampleValue (341)
    public void writeTag341() {
        writeOptionTag(341);
    }

    // TransferRange (342)
    public void writeTag342() {
        writeOptionTag(342);
    }

    // ClipPath (343)
    public void writeTag343() {
        writeOptionTag(343);
    }

    // Xclippathunits (344)
    public void writeTag344() {
        writeOptionTag(344);
    }

    // Yclippathunits (345)
    public void writeTag345() {
        writeOptionTag(345);
    }

    // Indexed (346)
    public void writeTag346() {
        writeOptionTag(346);
    }

    // JpegTables (347)
    public void writeTag347() {
        writeOptionTag(347);
    }

    // OpiProxy (351)
    public void writeTag351() {
        writeOptionTag(351);
    }

    // JpegProc (512)
    public void writeTag512() {
        writeOptionTag(512);
    }

    // JpegInerchangeFormat (513)
    public void writeTag513() {
        writeOptionTag(513);
    }

    // JpegInterchangeFormatLength (514)
    public void writeTag514() {
        writeOptionTag(514);
    }

    // JpegRestartInterval (515)
    public void writeTag515() {
        writeOptionTag(515);
    }

    // JpegLosslessPredictors (517)
    public void writeTag517() {
        writeOptionTag(517);
    }

    // JpegPointTransform (518)
    public void writeTag518() {
        writeOptionTag(518);
    }

    // JpegQTables (519)
    public void writeTag519() {
        writeOptionTag(519);
    }

    // JpegDCtables (520)
    public void writeTag520() {
        writeOptionTag(520);
    }

    // JpegACtables (521)
    public void writeTag521() {
        writeOptionTag(521);
    }

    // YcbcrCoefficients (529)
    public void writeTag529() {
        writeOptionTag(529);
    }

    // YcbcrSubSampling (530)
    public void writeTag530() {
        writeOptionTag(530);
    }

    // YcbcrPositioning (531)
    public void writeTag531() {
        writeOptionTag(531);
    }

    // ReferenceBlackWhite (532)
    public void writeTag532() {
        writeOptionTag(532);
    }

    // XmlPacket (700)
    public void writeTag700() {
        // Like the writers before it, this one appends nothing when the options lack tag 700.
        writeOptionTag(700);
    }

    // OpiImageid (32781)
    public void writeTag32781() {
        writeOptionTag(32781);
    }

    // Refpts (32953)
    public void writeTag32953() {
        writeOptionTag(32953);
    }

    // Copyright (33432)
    public void writeTag33432() {
        writeOptionTag(33432);
    }

    // ExifIfdPointer (34665)
    public void writeTag34665() {
        writeOptionTag(34665);
    }

    // IccProfile (34675)
    public void writeTag34675() {
        // The last pass-through writer; like the others, it depends only on the options given to
        // the constructor and not on the hooks already run.
        writeOptionTag(34675);
    }

}
