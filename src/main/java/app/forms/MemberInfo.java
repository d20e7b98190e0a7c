package app.forms;

import engine.document.PdfObjectUtils;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import lib.shared.core.runtime.port.system.xml.NodeList2;

public abstract class MemberInfo extends ConversionSettings {

  MemberInfo(PdfStringObject engineField, PdfDestination parent) {
    super(engineField, parent);
  }

  /**
   * Returns whether the field flags have bit 0x200000 set.
   */
  public boolean isDeprecated() {
    int fieldFlags = FormWidget.readFlags(getDictionary());
    // Only bit 0x200000 (bit 21) of the field flags is tested; the other bits do not matter here.
    return ((fieldFlags & 0x200000) != 0);
  }

  /**
   * Returns the option indices named by the /V entry.
   */
  public int[] getParameterTypes() {
    // When the flag is set, /V may name several options; otherwise the single selection from
    // getReturnSlots is used.
    if (isDeprecated()) {
      String value = PdfObjectUtils.getTextValue(getDictionary(), "V");
      ObjectList fileNames;
      if (value != null) {
        // A single text /V is handled as a one-element list so both forms share the loop below.
        fileNames = new NodeList2();
        fileNames.addValue(value);
      } else {
        fileNames = PdfObjectUtils.toCollection(getDictionary(), "V");
      }
      // Stays null when /V is neither text nor a collection, so callers can get null instead of an
      // array.
      int[] indices = null;
      if (fileNames != null) {
        indices = new int[fileNames.size()];
        for (int i = 0; i < fileNames.size(); ++i) {
          String optionName = fileNames.getAt(i).toString();
          // A name in /V that matches no existing option yields -1.
          NodeRef option = getDescriptorInfo().optionNamed(optionName);
          indices[i] = option != null ? option.getIndex() : -1;
        }
      }
      return indices;
    }

    // Without the flag the array always has one element, which is -1 when nothing matches.
    return new int[] {getReturnSlots()};
  }

  private ChoiceOptions descriptorInfo = null;

  /**
   * Returns the lazily created option lookup for this field.
   */
  public ChoiceOptions getDescriptorInfo() {
    if (descriptorInfo == null) {
      // Created on first use and then reused, so later changes to the dictionary are not picked up
      // here.
      descriptorInfo = new ChoiceOptions(new SetStretchModeRecord(this.getDictionary(), this));
    }
    return descriptorInfo;
  }

  @Override
  public String getValue() {
    return super.getValue();
  }

  /**
   * Returns the index of the option named by the /V entry, either a PDF name or the first element
   * of the /V array. If no matching option is found, this method will return -1.
   *
   * @return the index of the selected option, or -1
   */
  public int getReturnSlots() {
    String value = PdfObjectUtils.getTextValue(getDictionary(), "V");
    if (value == null) {
      ObjectList values =
          PdfObjectUtils.toCollection(getDictionary(), "V");
      // if there is a valid value we need to use the first element
      // of that array. if not there is no active value
      if (values != null && values.size() > 0) {
        // Only the first element is used; a non-string first element leaves value null and the
        // result is -1.
        value = Coercions.castOrNull(values.getAt(0), String.class);
      }
    }
    NodeRef field = getDescriptorInfo().optionNamed(value);
    // Both must be non-null; a missing /V gives -1 even if optionNamed returns something for null.
    if (value != null && field != null) {
      return field.getIndex();
    }
    return -1;
  }
}
