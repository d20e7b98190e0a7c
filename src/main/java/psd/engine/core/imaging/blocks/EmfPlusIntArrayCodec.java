/*
 * Builds and serializes a resource that holds an ordered list of keyed descriptor entries.
 * createDefault assembles a fixed default tree of entries from private helpers, and keyIndex
 * decides which extra entry the glow and shadow helpers append. write emits two integers, the key,
 * the class id, a descriptor count and then each descriptor in list order, and finally pads the
 * output. getDataLength computes an aligned size from those same fields. The noise bytes and the
 * pixel array start out null and are filled only by initLayer; the other arrays have a fixed
 * length of 10 and the getters return them by reference.
 */
package psd.engine.core.imaging.blocks;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import imaging.sdk.core.framework.internal.shared.processing.Utils;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import psd.engine.core.imaging.internal.shared.lookup.StringSwitch;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.BlendEffectData;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.GradientStop;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.psd.Visitable.PsdImage;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.AppException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.DoubleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.IntNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ListNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.StringNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdResource;
import app.forms.core.collections.ResizableList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;

import java.util.Iterator;

public final class EmfPlusIntArrayCodec extends PsdResource {
  /**
   * Maps the four keys to indices 0 to 3 in the order given. The switch statements in createShadow
   * and createGlow depend on this order: 0 is DrSh, 1 is IrSh, 2 is IrGl and 3 is OrGl.
   */
  private static final StringSwitch keyIndex = new StringSwitch("DrSh", "IrSh", "IrGl", "OrGl");

  private boolean enabled;
  private int[] pixels;
  private LayerGroup layer;
  /**
   * Holds one random byte per pixel of the owning image once initLayer has run, and stays null
   * until then.
   */
  private byte[] noiseBytes;
  /**
   * Written by write as a length-prefixed Unicode string, and its length counts toward
   * getDataLength. The default is a one-character string containing a NUL.
   */
  private java.lang.String key;
  private ClassId classId;
  /**
   * A reusable target object that writeClip copies into. The reference itself is never replaced.
   */
  private Color2 clipBuffer;
  /**
   * write and refreshEffects dispose every element, but neither removes any, so the list keeps its
   * size.
   */
  private ResizableList<GradientStop> effects;
  private long[] longValues;
  private byte[] byteValues;
  private int[] flags;
  private int[] colorIndices;
  private int[] xOffsets;
  private int[] yOffsets;
  private int[] sizes;
  private int[] kinds;
  private int[][] matrices;
  /**
   * Order matters, because write emits the entries exactly in list order after writing their
   * count.
   */
  private ResizableList<KeyedEntry> descriptors;

  /**
   * Each array is preallocated with length 10, and the rows of matrices start as null references.
   * descriptors starts empty, so a codec built this way writes a count of zero until entries are
   * added.
   */
  public EmfPlusIntArrayCodec() {
    key = "\0";
    classId = new ClassId("null");
    clipBuffer = new Color2();
    effects = new ResizableList();
    longValues = new long[10];
    byteValues = new byte[10];
    flags = new int[10];
    colorIndices = new int[10];
    xOffsets = new int[10];
    yOffsets = new int[10];
    sizes = new int[10];
    kinds = new int[10];
    matrices = new int[10][];
    descriptors = new ResizableList();
  }

  /**
   * The resulting descriptor list has ten top-level entries, in this order: Scl, masterFXSwitch,
   * dropShadowMulti, innerShadowMulti, OrGl, gradientFillMulti, frameFXMulti, IrGl, ebbl and ChFX.
   */
  public static EmfPlusIntArrayCodec createDefault() {
    EmfPlusIntArrayCodec codec = new EmfPlusIntArrayCodec();

    TaggedDoubleNode scale = TaggedDoubleNode.create(new ClassId("Scl "), 592474723, 100.0);
    BooleanNode masterFxSwitch = BooleanNode.create(new ClassId("masterFXSwitch"), true);

    ResizableList<KeyedEntry> d = new ResizableList();
    d.addItem(scale);
    d.addItem(masterFxSwitch);

    ListNode dropShadowMulti = new ListNode(new ClassId("dropShadowMulti"));
    // createShadow throws for any key other than DrSh or IrSh, so only these two literals are
    // valid here.
    dropShadowMulti.setChildren(new KeyedEntry[]{createShadow("DrSh")});
    d.addItem(dropShadowMulti);

    ListNode innerShadowMulti = new ListNode(new ClassId("innerShadowMulti"));
    innerShadowMulti.setChildren(new KeyedEntry[]{createShadow("IrSh")});
    d.addItem(innerShadowMulti);

    // createGlow accepts only IrGl and OrGl; OrGl takes case 3 and gets no extra entry.
    ObjectNode orGlGlow = createGlow("OrGl");
    d.addItem(orGlGlow);

    ListNode gradientFillMulti = new ListNode(new ClassId("gradientFillMulti"));
    KeyedEntry[] gradientEntries = new KeyedEntry[1];

    // Starts from the shared five-entry prefix, then appends the gradient-specific entries after
    // it.
    ResizableList<KeyedEntry> gradient = createBaseList();
    // The three color stops sit at locations 0, 2048 and 4096, and the two transparency stops sit
    // at 0 and 4096. Both sets therefore span the same range as the Intr value of 4096.0.
    gradient.addItem(new ObjectNode(new ClassId("Grad"), new ClassId("Grdn"), "Gradient\0", new KeyedEntry[]{StringNode.create(new ClassId("Nm  "), "$$$/DefaultGradient/BlueRedYellow=Blue, Red, Yellow\0"), new EnumNode(new ClassId("GrdF"), new ClassId("GrdF"), new ClassId("CstS")), DoubleNode.create(new ClassId("Intr"), 4096.0), ListNode.create(new ClassId("Clrs"), new KeyedEntry[]{createColorStop(0, 50), createColorStop(2048, 50), createColorStop(4096, 50)}), ListNode.create(new ClassId("Trns"), new KeyedEntry[]{createTransparencyStop(0, 50), createTransparencyStop(4096, 50)})}));
    gradient.add(TaggedDoubleNode.create(new ClassId("Angl"), 591490663, 41.0));
    gradient.add(new EnumNode(new ClassId("Type"), new ClassId("GrdT"), new ClassId("Lnr ")));
    gradient.add(BooleanNode.create(new ClassId("Rvrs"), false));
    gradient.add(BooleanNode.create(new ClassId("Dthr"), false));
    gradient.add(BooleanNode.create(new ClassId("Algn"), true));
    gradient.add(TaggedDoubleNode.create(new ClassId("Scl "), 592474723, 100.0));
    gradient.add(new ObjectNode(new ClassId("Ofst"), new ClassId("Pnt "), "\0", new KeyedEntry[]{TaggedDoubleNode.create(new ClassId("Hrzn"), 592474723, 129.0), TaggedDoubleNode.create(new ClassId("Vrtc"), 592474723, 156.0)}));

    // Wraps the accumulated gradient entries in a single VlLs/GrFl object, which becomes the only
    // child of gradientFillMulti.
    gradientEntries[0] = new ObjectNode(new ClassId("VlLs"), new ClassId("GrFl"), "\0", gradient.toArray(new KeyedEntry[0]));

    gradientFillMulti.setChildren(gradientEntries);
    d.addItem(gradientFillMulti);

    // Gets a fresh copy of the base prefix, so appending the frame entries from f does not affect
    // the gradient list.
    ResizableList<KeyedEntry> e = createBaseList();

    ResizableList<KeyedEntry> f = new ResizableList();
    f.addItem(new EnumNode(new ClassId("Styl"), new ClassId("FStl"), new ClassId("InsF")));
    f.addItem(new EnumNode(new ClassId("PntT"), new ClassId("FrFl"), new ClassId("SClr")));
    f.addItem(TaggedDoubleNode.create(new ClassId("Sz  "), 592476268, 1.0));
    // The frame color is built with all three components set to zero.
    f.addItem(DescriptorUtil.createRgbColor((byte) 0, (byte) 0, (byte) 0));
    f.addItem(BooleanNode.create(new ClassId("overprint"), false));

    e.addAllEnumerable(f);

    ObjectNode g = new ObjectNode(new ClassId("VlLs"), new ClassId("FrFX"), "\0", e.toArray(new KeyedEntry[0]));
    ListNode h = new ListNode(new ClassId("frameFXMulti"));
    h.setChildren(new KeyedEntry[]{g});
    d.addItem(h);

    ObjectNode irGlGlow = createGlow("IrGl");
    d.addItem(irGlGlow);

    // A single flat ebbl object with fixed children. It carries two RGBC color objects, one with
    // components of 255.0 and one with 0.0, plus one BlendEffectData entry.
    d.addItem(new ObjectNode(new ClassId("ebbl"), new ClassId("ebbl"), "\0", new KeyedEntry[]{BooleanNode.create(new ClassId("enab"), false), BooleanNode.create(new ClassId("present"), false), BooleanNode.create(new ClassId("showInDialog"), true), new EnumNode(new ClassId("hglM"), new ClassId("BlnM"), new ClassId("Scrn")), new ObjectNode(new ClassId("hglC"), new ClassId("RGBC"), "\0", new KeyedEntry[]{DoubleNode.create(new ClassId("Rd  "), 255.0), DoubleNode.create(new ClassId("Grn "), 255.0), DoubleNode.create(new ClassId("Bl  "), 255.0)}), TaggedDoubleNode.create(new ClassId("hglO"), 592474723, 50.0), new EnumNode(new ClassId("sdwM"), new ClassId("BlnM"), new ClassId("Mltp")), new ObjectNode(new ClassId("sdwC"), new ClassId("RGBC"), "\0", new KeyedEntry[]{DoubleNode.create(new ClassId("Rd  "), 0.0), DoubleNode.create(new ClassId("Grn "), 0.0), DoubleNode.create(new ClassId("Bl  "), 0.0)}), TaggedDoubleNode.create(new ClassId("sdwO"), 592474723, 50.0), new EnumNode(new ClassId("bvlT"), new ClassId("bvlT"), new ClassId("SfBL")), new EnumNode(new ClassId("bvlS"), new ClassId("BESl"), new ClassId("InrB")), BooleanNode.create(new ClassId("uglg"), true), TaggedDoubleNode.create(new ClassId("lagl"), 591490663, 90.0), TaggedDoubleNode.create(new ClassId("Lald"), 591490663, 30.0), TaggedDoubleNode.create(new ClassId("srgR"), 592474723, 100.0), TaggedDoubleNode.create(new ClassId("blur"), 592476268, 7.0), new EnumNode(new ClassId("bvlD"), new ClassId("BESs"), new ClassId("In  ")), BlendEffectData.create("TrnS"), BooleanNode.create(new ClassId("antialiasGloss"), false), TaggedDoubleNode.create(new ClassId("Sftn"), 592476268, 0.0), BooleanNode.create(new ClassId("useShape"), false), BooleanNode.create(new ClassId("useTexture"), false)}));

    // This list is built but never added to the descriptors.
    ResizableList<KeyedEntry> satinList = createBaseList();
    KeyedEntry[] satinEntries = new KeyedEntry[7];
    satinEntries[0] = DescriptorUtil.createRgbColor((byte) 0, (byte) 0, (byte) 0);
    satinEntries[1] = BooleanNode.create(new ClassId("AntA"), true);
    satinEntries[2] = BooleanNode.create(new ClassId("Invr"), true);
    satinEntries[3] = TaggedDoubleNode.create(new ClassId("lagl"), 591490663, 90.0);
    satinEntries[4] = TaggedDoubleNode.create(new ClassId("Dstn"), 592476268, 50.0);
    satinEntries[5] = TaggedDoubleNode.create(new ClassId("blur"), 592476268, 80.0);
    satinEntries[6] = BlendEffectData.create("MpgS");
    satinList.addAllEnumerable(ArrayBase.asList(satinEntries));

    // ChFX carries only the three visibility flags and no effect-specific settings.
    d.addItem(new ObjectNode(new ClassId("ChFX"), new ClassId("ChFX"), "\0", new KeyedEntry[]{BooleanNode.create(new ClassId("enab"), false), BooleanNode.create(new ClassId("present"), false), BooleanNode.create(new ClassId("showInDialog"), true)}));

    // Replaces the empty list that the constructor created, so this codec serializes all ten
    // default entries.
    codec.descriptors = d;
    return codec;
  }

  /**
   * Only location varies between stops: it becomes the Lctn value. The color is fixed at zero
   * components and Mdpn is fixed at 50.
   */
  private static ObjectNode createColorStop(int location, int position) {
    return new ObjectNode(new ClassId("VlLs"), new ClassId("Clrt"), "\0", new KeyedEntry[]{DescriptorUtil.createRgbColor((byte) 0, (byte) 0, (byte) 0), new EnumNode(new ClassId("Type"), new ClassId("Clry"), new ClassId("UsrS")), IntNode.create(new ClassId("Lctn"), location), IntNode.create(new ClassId("Mdpn"), 50)});
  }

  /**
   * Returns a new list on every call, so each caller can append its own entries without sharing
   * state. The five entries are enab, present, showInDialog, the Md blend mode and Opct.
   */
  private static ResizableList<KeyedEntry> createBaseList() {
    ResizableList<KeyedEntry> list = new ResizableList();
    list.addItem(BooleanNode.create(new ClassId("enab"), false));
    list.addItem(BooleanNode.create(new ClassId("present"), false));
    list.addItem(BooleanNode.create(new ClassId("showInDialog"), true));
    list.addItem(new EnumNode(new ClassId("Md  "), new ClassId("BlnM"), new ClassId("Nrml")));
    list.addItem(TaggedDoubleNode.create(new ClassId("Opct"), 592474723, 100.0));
    return list;
  }

  /**
   * Opacity is fixed at 100.0 and Mdpn at 50; location becomes the Lctn value.
   */
  private static ObjectNode createTransparencyStop(int location, int position) {
    return new ObjectNode(new ClassId("VlLs"), new ClassId("TrnS"), "\0", new KeyedEntry[]{TaggedDoubleNode.create(new ClassId("Opct"), 592474723, 100.0), IntNode.create(new ClassId("Lctn"), location), IntNode.create(new ClassId("Mdpn"), 50)});
  }

  /**
   * Builds the fourteen entries common to both glows, then lets keyIndex decide the tail. IrGl
   * appends glwS, for fifteen entries in total; OrGl adds nothing; any other key, including DrSh
   * and IrSh, throws AppException.
   */
  private static ObjectNode createGlow(java.lang.String key) {
    ResizableList<KeyedEntry> entries = new ResizableList();
    entries.addItem(BooleanNode.create(new ClassId("enab"), false));
    entries.addItem(BooleanNode.create(new ClassId("present"), false));
    entries.addItem(BooleanNode.create(new ClassId("showInDialog"), true));
    entries.addItem(new EnumNode(new ClassId("Md  "), new ClassId("BlnM"), new ClassId("Nrml")));
    entries.addItem(DescriptorUtil.createRgbColor((byte) 0, (byte) 0, (byte) 0));
    entries.addItem(TaggedDoubleNode.create(new ClassId("Opct"), 592474723, 100.0));
    entries.addItem(new EnumNode(new ClassId("GlwT"), new ClassId("BETE"), new ClassId("SfBL")));
    entries.addItem(TaggedDoubleNode.create(new ClassId("Ckmt"), 592476268, 0.0));
    entries.addItem(TaggedDoubleNode.create(new ClassId("blur"), 592476268, 7.0));
    entries.addItem(TaggedDoubleNode.create(new ClassId("Nose"), 592474723, 0.0));
    entries.addItem(TaggedDoubleNode.create(new ClassId("ShdN"), 592474723, 0.0));
    entries.addItem(BooleanNode.create(new ClassId("AntA"), false));
    entries.addItem(BlendEffectData.create("TrnS"));
    entries.addItem(TaggedDoubleNode.create(new ClassId("Inpr"), 592474723, 50.0));

    // Only the inner glow ("IrGl") carries a glow source entry.
    switch (keyIndex.indexOf(key)) {
      case 2:
        entries.addItem(new EnumNode(new ClassId("glwS"), new ClassId("IGSr"), new ClassId("SrcE")));
        break;
      case 3:
        break;
      default:
        throw new AppException(StringUtils2.concatAll("Unknown glow-like descriptor ", key));
    }

    // The key serves as both the entry key and the class id of the returned object.
    return new ObjectNode(new ClassId(key), new ClassId(key), "\0", entries.toArray(new KeyedEntry[0]));
  }

  /**
   * Builds fourteen shared entries. For DrSh, case 0 appends layerConceals and then falls through
   * to the break in case 1, giving fifteen entries. IrSh stops at fourteen, and every other key
   * throws AppException.
   */
  private static ObjectNode createShadow(java.lang.String key) {
    ResizableList<KeyedEntry> entries = new ResizableList();
    entries.addItem(BooleanNode.create(new ClassId("enab"), false));
    entries.addItem(BooleanNode.create(new ClassId("present"), false));
    entries.addItem(BooleanNode.create(new ClassId("showInDialog"), true));
    entries.addItem(new EnumNode(new ClassId("Md  "), new ClassId("BlnM"), new ClassId("Nrml")));
    entries.addItem(DescriptorUtil.createRgbColor((byte) 0, (byte) 0, (byte) 0));
    entries.addItem(TaggedDoubleNode.create(new ClassId("Opct"), 592474723, 100.0));
    entries.addItem(BooleanNode.create(new ClassId("uglg"), true));
    entries.addItem(TaggedDoubleNode.create(new ClassId("lagl"), 591490663, 90.0));
    entries.addItem(TaggedDoubleNode.create(new ClassId("Dstn"), 592476268, 3.0));
    entries.addItem(TaggedDoubleNode.create(new ClassId("Ckmt"), 592476268, 0.0));
    entries.addItem(TaggedDoubleNode.create(new ClassId("blur"), 592476268, 7.0));
    entries.addItem(TaggedDoubleNode.create(new ClassId("Nose"), 592474723, 0.0));
    entries.addItem(BooleanNode.create(new ClassId("AntA"), false));
    entries.addItem(BlendEffectData.create("TrnS"));

    // Only the drop shadow ("DrSh") carries the layer-conceals flag.
    switch (keyIndex.indexOf(key)) {
      case 0:
        entries.addItem(BooleanNode.create(new ClassId("layerConceals"), true));
      case 1:
        break;
      default:
        throw new AppException(StringUtils2.concatAll("Unknown shadow-like descriptor ", key));
    }

    return new ObjectNode(new ClassId(key), new ClassId(key), "\0", entries.toArray(new KeyedEntry[0]));
  }

  /**
   * Returns the live array rather than a copy, so changes made by callers are visible to this
   * codec.
   */
  public final int[] getXOffsets() {
    return this.xOffsets;
  }

  public final int[] getFlags() {
    return this.flags;
  }

  @Override
  public final void write(PixelStreamWrapper stream, int options) {
    Iterator iterator = effects.enumerator();

    while (iterator.hasNext()) {
      GradientStop effect = (GradientStop) iterator.next();
      effect.dispose();
    }

    writeHeader(stream);
    // Taken after the header, so the padding at the end is measured from the start of the data
    // rather than from the header.
    long startPosition = stream.getPosition();
    // These two 4-byte integers, 0 and then 16, account for the 8 at the start of getDataLength.
    stream.writeBytes(ByteUtils.intToBytes(0));
    stream.writeBytes(ByteUtils.intToBytes(16));
    PsdIo.writeUnicodeWithLength(stream, key);
    classId.writeTo(stream);
    // The count is written before the entries, so readers depend on it matching the number of
    // descriptors that follow.
    stream.writeBytes(ByteUtils.intToBytes(descriptors.size()));

    KeyedEntry descriptor;
    // The loop body fetches the next entry and the update clause writes it, so each descriptor is
    // written right after it is read from the list.
    for (Iterator iterator1 = descriptors.enumerator(); iterator1.hasNext(); descriptor.write(stream)) {
      descriptor = (KeyedEntry) iterator1.next();
    }

    // Pads the stream from startPosition onward; getDataLength rounds its total with
    // Alignment.align.
    Alignment.padTo(stream, startPosition);
  }

  public final byte[] getByteValues() {
    return this.byteValues;
  }

  public final byte[] getNoiseBytes() {
    return this.noiseBytes;
  }

  @Override
  public final int getSignature() {
    return 943868237;
  }

  /**
   * Casts the group's container to PsdImage, so the container must be of that type or a
   * ClassCastException follows. Both arrays are created only while they are null, so a later call
   * keeps the arrays sized for the first image.
   */
  public final void initLayer(LayerGroup layerGroup) {
    this.layer = layerGroup;
    PsdImage owner = (PsdImage) layerGroup.getContainer();
    // For example, a 4 by 3 image gives 12 noise bytes and 12 pixel values.
    int totalPixels = owner.getWidth() * owner.getHeight();
    byte[] bytes;
    int i;
    if (this.noiseBytes == null) {
      bytes = new byte[totalPixels];
      i = 0;

      while (i < totalPixels) {
        // Each value from the shared generator is narrowed to a byte, so only its low 8 bits are
        // kept.
        bytes[i] = (byte) Utils.getSharedInstance().next();
        ++i;
      }

      noiseBytes = bytes;
    }

    if (pixels == null) {
      int[] values = new int[owner.getWidth() * owner.getHeight()];
      i = 0;

      while (i < totalPixels) {
        // Every pixel starts with the same constant, 16777215.
        values[i] = 16777215;
        ++i;
      }

      pixels = values;
    }

  }

  public final int[] getYOffsets() {
    return this.yOffsets;
  }

  public final void writeClip(Color2 target) {
    // Copies from target into this codec's buffer; target is the source and is left as it was.
    target.copyTo(this.clipBuffer);
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final int[][] getMatrices() {
    return this.matrices;
  }

  public final ResizableList<GradientStop> getEffects() {
    return this.effects;
  }

  public final long[] getLongValues() {
    return this.longValues;
  }

  @Override
  public final int getDataLength() {
    // The total is 8 for the two leading integers, plus the encoded key length, the class id
    // length and 4 for the count. Null descriptors are skipped here.
    int total = 8 + PsdIo.unicodeLength(key) + classId.length() + 4;
    if (descriptors != null) {
      Iterator iterator = descriptors.enumerator();
      while (iterator.hasNext()) {
        KeyedEntry descriptor = (KeyedEntry) iterator.next();
        if (descriptor != null) {
          total += descriptor.payloadSize();
        }
      }
    }

    // Aligning here mirrors the padding that write adds at the end of its output.
    return Alignment.align(total);
  }

  /**
   * Scans the effects in order and returns the first one whose getColorCount equals id. It returns
   * null when nothing matches or the list is empty.
   */
  public final GradientStop findEffectById(int id) {
    int i = 0;

    for (int size = effects.size(); i < size; ++i) {
      GradientStop effect = effects.get(i);
      if (effect.getColorCount() == id) {
        return effect;
      }
    }

    return null;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Runs the same dispose loop that write starts with, leaving every effect in the list.
   */
  public final void refreshEffects() {
    Iterator iterator = effects.enumerator();

    while (iterator.hasNext()) {
      GradientStop effect = (GradientStop) iterator.next();
      effect.dispose();
    }

  }

  /**
   * Linear scan comparing each descriptor's key string with name through equalsSafe. With
   * duplicate keys the earliest entry wins, and null is returned when none matches.
   */
  public final KeyedEntry findDescriptor(java.lang.String name) {
    int i = 0;

    for (int size = descriptors.size(); i < size; ++i) {
      KeyedEntry descriptor = (KeyedEntry) descriptors.getAt(i);
      if (StringUtils2.equalsSafe(descriptor.getKey().asString(), name)) {
        return descriptor;
      }
    }

    return null;
  }

  public final int[] getSizes() {
    return this.sizes;
  }

  public final void addDescriptor(KeyedEntry descriptor) {
    // Appends to the end of the list, so the new entry is written last and raises the count that
    // write emits.
    this.descriptors.addItem(descriptor);
  }

  @Override
  public final int getId() {
    // A fixed constant shared by every instance, just as getSignature returns one.
    return 1818654770;
  }

  public final int[] getColorIndices() {
    return this.colorIndices;
  }

  public final int[] getKinds() {
    return this.kinds;
  }

  public final LayerGroup getLayer() {
    return layer;
  }
}
