package app.forms.fonts.core;

/**
 * Mutable container for parsed TTF/OTF font tables.
 *
 * <p>Construct via the static factory then populate with the setters.
 */
public class TrueTypeFont
{
  // ── Table fields ────────────────────────────────────────────────────────

  private NameTable2
      nameTable;
  private ClassRecord
      deviceTable;
  private PairPosSubtable
      kernTable;
  private Os2Table
      os2Table;
  private TransformRecord
      cffTable;
  private PostTable
      postTable;
  private CffSubset
      hmtxTable;
  private GdefTable
      gdefTable;
  private CmapTableSet
      cmapTable;
  private Strings
      cvtTable;
  private GlyphLocaTable
      gsubTable;
  private GlyphDataSubtable
      prepTable;
  private GlyphLoader
      glyfTable;
  private FontTable2
      fpgmTable;
  private FontMetricsTable
      maxpTable;
  private SegmentTable
      gposTable;
  private FontHeaderTable
      headTable;
  private ValueRecordTable
      hheaTable;

  private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<String>
      loadedTables;
  private SimpleGlyph
      locaTable;

  // ── Construction ────────────────────────────────────────────────────────

  private TrueTypeFont()
  {
    // Each setter appends a table tag to this list, so it must exist before any setter runs.
    loadedTables = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<>();
  }

  static TrueTypeFont create()
  {
    return new TrueTypeFont();
  }

  static TrueTypeFont copyOf(TrueTypeFont src)
  {
    // Most tables are shared by reference with the source, so changing one through the copy also
    // changes it in the source.
    TrueTypeFont dst = new TrueTypeFont();
    dst.headTable  = src.headTable;
    dst.nameTable  = src.nameTable;
    dst.maxpTable  = src.maxpTable;
    // Only glyf and loca are wrapped in new objects. Using the setters here adds "glyf" and "loca"
    // to the list held at this point.
    dst.setGlyf(new FilteredFont(src.getGlyf()));
    dst.setLoca(new LazyOffsets(src.getLoca()));
    dst.cmapTable  = src.cmapTable;
    dst.hheaTable  = src.hheaTable;
    dst.hmtxTable  = src.hmtxTable;
    dst.postTable  = src.postTable;
    dst.kernTable  = src.kernTable;
    dst.cffTable   = src.cffTable;
    dst.cvtTable   = src.cvtTable;
    dst.fpgmTable  = src.fpgmTable;
    dst.prepTable  = src.prepTable;
    dst.os2Table   = src.os2Table;
    dst.gdefTable  = src.gdefTable;
    dst.gsubTable  = src.gsubTable;
    dst.gposTable  = src.gposTable;
    // The list assigned here replaces the one filled by the two setter calls above, so the copy
    // ends up sharing the source's list. Later setters on either font add tags that both fonts
    // see.
    dst.loadedTables = src.loadedTables;
    return dst;
  }

  // ── Setters ──────────────────────────────────────────────────────────────

  final void setGdef(GdefTable table)
  {
    gdefTable = table;
    // The tag is appended on every call, so setting the same table twice records it twice.
    loadedTables.add4("GDEF");
  }

  final void setCvt(Strings table)
  {
    cvtTable = table;
    // The tag is "cvt" without the trailing space that the four-character tag has in the font
    // file.
    loadedTables.add4("cvt");
  }

  /** @return the {@code cvt} table, or {@code null} if absent */
  public Strings getCvt()
  {
    return cvtTable;
  }

  /** @return the {@code CFF} table, or {@code null} if absent */
  public TransformRecord getCff()
  {
    return cffTable;
  }

  /** @return the {@code hmtx} table, or {@code null} if absent */
  public CffSubset getHmtx()
  {
    return hmtxTable;
  }

  /** @return the {@code cmap} table, or {@code null} if absent */
  public CmapTableSet getCmap()
  {
    return cmapTable;
  }

  /** @return the {@code maxp} table, or {@code null} if absent */
  public FontMetricsTable getMaxp()
  {
    return maxpTable;
  }

  /** @return the {@code GDEF} table, or {@code null} if absent */
  public GdefTable getGdef()
  {
    return gdefTable;
  }

  public void setCmap(CmapTableSet table)
  {
    cmapTable = table;
    loadedTables.add4("cmap");
  }

  public FontTable2 getFpgm()
  {
    return fpgmTable;
  }

  public GlyphLoader getGlyf()
  {
    return glyfTable;
  }

  final void setKern(PairPosSubtable table)
  {
    kernTable = table;
    loadedTables.add4("kern");
  }

  public void setName(NameTable2 table)
  {
    nameTable = table;
    loadedTables.add4("name");
  }

  final void setHmtx(CffSubset table)
  {
    hmtxTable = table;
    loadedTables.add4("hmtx");
  }

  public NameTable2 getName()
  {
    return nameTable;
  }

  public Os2Table getOs2()
  {
    return os2Table;
  }

  /** @return the {@code kern} table, or {@code null} if absent */
  public PairPosSubtable getKern()
  {
    return kernTable;
  }

  public FontHeaderTable getHead()
  {
    return headTable;
  }

  final void setHead(FontHeaderTable table)
  {
    headTable = table;
    loadedTables.add4("head");
  }

  final void setCff(TransformRecord table)
  {
    cffTable = table;
    // The tag is lowercase "cff" here, unlike the uppercase form used for the GDEF, GSUB and GPOS
    // tags.
    loadedTables.add4("cff");
  }

  public GlyphLocaTable getGsub()
  {
    return gsubTable;
  }

  public void setOs2(Os2Table table)
  {
    os2Table = table;
    // The slash in "OS/2" is part of the tag.
    loadedTables.add4("OS/2");
  }

  final void setPrep(GlyphDataSubtable table)
  {
    prepTable = table;
    loadedTables.add4("prep");
  }

  public SimpleGlyph getLoca()
  {
    return locaTable;
  }

  final void setHhea(ValueRecordTable table)
  {
    hheaTable = table;
    loadedTables.add4("hhea");
  }

  /**
   * Returns the {@code prep} table.
   *
   * @return the {@code prep} table, or {@code null} if absent
   */
  public GlyphDataSubtable getPrep()
  {
    return prepTable;
  }

  /**
   * Sets the device table for this record.
   *
   * @param deviceTable the device table to set
   */
  final void setDeviceTable(ClassRecord deviceTable)
  {
    // Unlike the table setters, this does not record a tag in the loaded list.
    this.deviceTable = deviceTable;
  }

  final void setGpos(SegmentTable gposTable)
  {
    this.gposTable = gposTable;
    loadedTables.add4("GPOS");
  }

  /** @return the {@code post} table, or {@code null} if absent */
  public PostTable getPost()
  {
    return postTable;
  }

  public SegmentTable getGpos()
  {
    return gposTable;
  }

  /**
   * Returns the device table for this record.
   *
   * @return the device table
   */
  final ClassRecord getDeviceTable()
  {
    return deviceTable;
  }

  /** @return the {@code hhea} table, or {@code null} if absent */
  public ValueRecordTable getHhea()
  {
    return hheaTable;
  }

  final void setFpgm(FontTable2 table)
  {
    fpgmTable = table;
    loadedTables.add4("fpgm");
  }

  final void setGsub(GlyphLocaTable table)
  {
    gsubTable = table;
    loadedTables.add4("GSUB");
  }

  final void setMaxp(FontMetricsTable table)
  {
    maxpTable = table;
    loadedTables.add4("maxp");
  }

  final void setLoca(SimpleGlyph table)
  {
    locaTable = table;
    loadedTables.add4("loca");
  }

  final void setGlyf(GlyphLoader table)
  {
    glyfTable = table;
    loadedTables.add4("glyf");
  }

  public void setPost(PostTable table)
  {
    postTable = table;
    loadedTables.add4("post");
  }
}
