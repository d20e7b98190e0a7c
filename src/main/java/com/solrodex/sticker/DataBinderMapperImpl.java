/*
 * Maps layout resource ids and layout tags to the data-binding classes for seven activity layouts.
 * A layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 7.
 * getDataBinder then checks the root view's tag against the expected tag string before
 * constructing the matching binding. getLayoutId goes the other way, from tag string to resource
 * id, and convertBrIdToString turns binding variable ids into names. collectDependencies returns
 * three further mappers from other libraries, and every lookup table is static and filled once in
 * a static initializer.
 */
package com.solrodex.sticker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solrodex.sticker.databinding.SActivityCroppingBindingImpl;
import com.solrodex.sticker.databinding.SActivityDrawingBoardBindingImpl;
import com.solrodex.sticker.databinding.SActivityIconSeBindingImpl;
import com.solrodex.sticker.databinding.SActivityImageListBindingImpl;
import com.solrodex.sticker.databinding.SActivityLookOverBindingImpl;
import com.solrodex.sticker.databinding.SActivitySaveBindingImpl;
import com.solrodex.sticker.databinding.SActivityTrademarkEditBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout id is not one of this module's.
   */
  private static final int LAYOUT_SACTIVITYCROPPING = 1;

  private static final int LAYOUT_SACTIVITYDRAWINGBOARD = 2;

  private static final int LAYOUT_SACTIVITYICONSE = 3;

  private static final int LAYOUT_SACTIVITYIMAGELIST = 4;

  private static final int LAYOUT_SACTIVITYLOOKOVER = 5;

  private static final int LAYOUT_SACTIVITYSAVE = 6;

  private static final int LAYOUT_SACTIVITYTRADEMARKEDIT = 7;

  /**
   * Capacity 7 matches the seven puts below; keys are R.layout ids and values are the LAYOUT_*
   * numbers.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_cropping, LAYOUT_SACTIVITYCROPPING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_drawing_board, LAYOUT_SACTIVITYDRAWINGBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_icon_se, LAYOUT_SACTIVITYICONSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_image_list, LAYOUT_SACTIVITYIMAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_look_over, LAYOUT_SACTIVITYLOOKOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_save, LAYOUT_SACTIVITYSAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_trademark_edit, LAYOUT_SACTIVITYTRADEMARKEDIT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call, sized for the three mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.library.middle.DataBinderMapperImpl());
    result.add(new com.viterbi.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not put in BrIdLookup, so for example id 2 gives
    // null.
    return BrIdLookup.brNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout id gives 0, so the method skips the switch and returns null rather
    // than throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Once the id is known to belong here, a missing tag is an error rather than a reason to
      // return null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SACTIVITYCROPPING: {
          // Only the tag ending in "_0" is accepted for each layout; any other tag on a known
          // layout throws IllegalArgumentException naming the layout and the tag received.
          if("layout/s_activity_cropping_0".equals(tag)) {
            return new SActivityCroppingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_cropping is invalid. Received: " + tag);
        }
        case  LAYOUT_SACTIVITYDRAWINGBOARD: {
          if("layout/s_activity_drawing_board_0".equals(tag)) {
            return new SActivityDrawingBoardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_drawing_board is invalid. Received: " + tag);
        }
        case  LAYOUT_SACTIVITYICONSE: {
          if("layout/s_activity_icon_se_0".equals(tag)) {
            return new SActivityIconSeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_icon_se is invalid. Received: " + tag);
        }
        case  LAYOUT_SACTIVITYIMAGELIST: {
          if("layout/s_activity_image_list_0".equals(tag)) {
            return new SActivityImageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_image_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SACTIVITYLOOKOVER: {
          if("layout/s_activity_look_over_0".equals(tag)) {
            return new SActivityLookOverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_look_over is invalid. Received: " + tag);
        }
        case  LAYOUT_SACTIVITYSAVE: {
          if("layout/s_activity_save_0".equals(tag)) {
            return new SActivitySaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_save is invalid. Received: " + tag);
        }
        case  LAYOUT_SACTIVITYTRADEMARKEDIT: {
          if("layout/s_activity_trademark_edit_0".equals(tag)) {
            return new SActivityTrademarkEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_trademark_edit is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null returns 0, the same result as any tag missing from sKeys; "layout/s_activity_save_0"
    // returns R.layout.s_activity_save.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check prevents unboxing a missing entry, which would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any table lookup or tag read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; a null tag still throws, but the switch has no cases,
      // so for any layout the method then returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * As a nested holder, sKeys is built when getLayoutId first reads it, not when the mapper class
   * loads.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/s_activity_cropping_0", R.layout.s_activity_cropping);
      sKeys.put("layout/s_activity_drawing_board_0", R.layout.s_activity_drawing_board);
      sKeys.put("layout/s_activity_icon_se_0", R.layout.s_activity_icon_se);
      sKeys.put("layout/s_activity_image_list_0", R.layout.s_activity_image_list);
      sKeys.put("layout/s_activity_look_over_0", R.layout.s_activity_look_over);
      sKeys.put("layout/s_activity_save_0", R.layout.s_activity_save);
      sKeys.put("layout/s_activity_trademark_edit_0", R.layout.s_activity_trademark_edit);
    }
  }

  /**
   * Also a holder class, filled on the first convertBrIdToString call; only ids 0 and 1 have
   * names.
   */
  private static class BrIdLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(2);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "onClickListener");
    }
  }
}
