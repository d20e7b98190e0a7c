/*
 * Builds the name table for ChunkId: the constructor pairs each of the 24 ChunkId constants with a
 * display string. ChunkId hands an instance of it to BitFlags during its own static
 * initialisation.
 */
package lib.imaging.internal.core.formats.common.djvu;

import app.forms.imaging.core.BitFlags;

final class ChunkIdTable extends BitFlags.MultiFlags
  {
    /**
     * ChunkId passes its own class and Integer.class; both go unchanged to MultiFlags.
     */
    ChunkIdTable(Class flagsType, Class valueType)
      {
        super(flagsType, valueType);

            // The names keep their own casing, for example "Form_Djvm" for FORM_DJVM and "FGbz"
            // for FGBZ. A constant added to ChunkId has no entry here until a matching addValue is
            // added.
            addValue("Unknown", ChunkId.UNKNOWN.intValue());
            addValue("Form", ChunkId.FORM.intValue());
            addValue("Form_Djvm", ChunkId.FORM_DJVM.intValue());
            addValue("Form_Djvu", ChunkId.FORM_DJVU.intValue());
            addValue("Form_Djvi", ChunkId.FORM_DJVI.intValue());
            addValue("Form_Thum", ChunkId.FORM_THUM.intValue());
            addValue("Dirm", ChunkId.DIRM.intValue());
            addValue("Navm", ChunkId.NAVM.intValue());
            addValue("Anta", ChunkId.ANTA.intValue());
            addValue("Antz", ChunkId.ANTZ.intValue());
            addValue("Txta", ChunkId.TXTA.intValue());
            addValue("Txtz", ChunkId.TXTZ.intValue());
            addValue("Djbz", ChunkId.DJBZ.intValue());
            addValue("Sjbz", ChunkId.SJBZ.intValue());
            addValue("FG44", ChunkId.FG44.intValue());
            addValue("BG44", ChunkId.BG44.intValue());
            addValue("TH44", ChunkId.TH44.intValue());
            addValue("WMRM", ChunkId.WMRM.intValue());
            addValue("FGbz", ChunkId.FGBZ.intValue());
            addValue("Info", ChunkId.INFO.intValue());
            addValue("Incl", ChunkId.INCL.intValue());
            addValue("BGjp", ChunkId.BGJP.intValue());
            addValue("FGjp", ChunkId.FGJP.intValue());
            addValue("Smmr", ChunkId.SMMR.intValue());
      }
  }
