/*
 * Maps this module's layout resources to their data binding classes and back. A layout resource id
 * is first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, and a switch on
 * that number checks the root view's tag before building the matching binding. getLayoutId runs
 * the reverse path, from tag string to resource id, through InnerLayoutIdLookup, while
 * convertBrIdToString reads variable names from InnerBrLookup. collectDependencies supplies four
 * further mappers for layouts that this class does not cover. Every table is static, filled once
 * in a static initializer, and only read afterwards, so all instances share them.
 */
package com.ixrotra.camera45;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;
import com.ixrotra.camera45.databinding.ActivityAvatarShowBindingImpl;
import com.ixrotra.camera45.databinding.ActivityEmoji2BindingImpl;
import com.ixrotra.camera45.databinding.ActivityImageCroppingBindingImpl;
import com.ixrotra.camera45.databinding.ActivityImageStickerBindingImpl;
import com.ixrotra.camera45.databinding.ActivityLauncherBindingImpl;
import com.ixrotra.camera45.databinding.ActivityLongBitmapBindingImpl;
import com.ixrotra.camera45.databinding.ActivityMainBindingImpl;
import com.ixrotra.camera45.databinding.ActivityPictureFilter02BindingImpl;
import com.ixrotra.camera45.databinding.ActivityUpend2BindingImpl;
import com.ixrotra.camera45.databinding.ActivityVideoMontage2BindingImpl;
import com.ixrotra.camera45.databinding.ActivityVideoSpeed2BindingImpl;
import com.ixrotra.camera45.databinding.ActivityWallpaperListBindingImpl;
import com.ixrotra.camera45.databinding.FraMain01BindingImpl;
import com.ixrotra.camera45.databinding.FraMain02BindingImpl;
import com.ixrotra.camera45.databinding.FraMain03BindingImpl;
import com.ixrotra.camera45.databinding.FraMainMyBindingImpl;
import com.ixrotra.camera45.databinding.ItemRenameBindingImpl;
import com.ixrotra.camera45.databinding.LayoutTitleBarBindingImpl;
import com.ixrotra.camera45.databinding.VideoProgressBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Only the nineteen layouts listed in the lookups below are resolved here; for any other layout
 * id, both getDataBinder overloads return null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean that a layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYAVATARSHOW = 1;

  private static final int LAYOUT_ACTIVITYEMOJI2 = 2;

  private static final int LAYOUT_ACTIVITYIMAGECROPPING = 3;

  private static final int LAYOUT_ACTIVITYIMAGESTICKER = 4;

  private static final int LAYOUT_ACTIVITYLAUNCHER = 5;

  private static final int LAYOUT_ACTIVITYLONGBITMAP = 6;

  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYPICTUREFILTER02 = 8;

  private static final int LAYOUT_ACTIVITYUPEND2 = 9;

  private static final int LAYOUT_ACTIVITYVIDEOMONTAGE2 = 10;

  private static final int LAYOUT_ACTIVITYVIDEOSPEED2 = 11;

  private static final int LAYOUT_ACTIVITYWALLPAPERLIST = 12;

  private static final int LAYOUT_FRAMAIN01 = 13;

  private static final int LAYOUT_FRAMAIN02 = 14;

  private static final int LAYOUT_FRAMAIN03 = 15;

  private static final int LAYOUT_FRAMAINMY = 16;

  private static final int LAYOUT_ITEMRENAME = 17;

  private static final int LAYOUT_LAYOUTTITLEBAR = 18;

  private static final int LAYOUT_VIDEOPROGRESS = 19;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ constants above. Its capacity of 19
   * equals the number of entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_avatar_show, LAYOUT_ACTIVITYAVATARSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_emoji_2, LAYOUT_ACTIVITYEMOJI2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_cropping, LAYOUT_ACTIVITYIMAGECROPPING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_sticker, LAYOUT_ACTIVITYIMAGESTICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launcher, LAYOUT_ACTIVITYLAUNCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_long_bitmap, LAYOUT_ACTIVITYLONGBITMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_picture_filter_02, LAYOUT_ACTIVITYPICTUREFILTER02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_upend_2, LAYOUT_ACTIVITYUPEND2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_montage_2, LAYOUT_ACTIVITYVIDEOMONTAGE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_speed_2, LAYOUT_ACTIVITYVIDEOSPEED2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wallpaper_list, LAYOUT_ACTIVITYWALLPAPERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_main_01, LAYOUT_FRAMAIN01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_main_02, LAYOUT_FRAMAIN02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_main_03, LAYOUT_FRAMAIN03);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_main_my, LAYOUT_FRAMAINMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rename, LAYOUT_ITEMRENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_bar, LAYOUT_LAYOUTTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_progress, LAYOUT_VIDEOPROGRESS);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds four new mapper instances; nothing is cached in this class, and the
    // capacity of 4 matches the four adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.library.middle.DataBinderMapperImpl());
    result.add(new com.viterbi.common.DataBinderMapperImpl());
    result.add(new com.solrodex.sticker.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 here, skips the whole block and falls through to the null return
    // at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be handled here, so a tagless view for
      // an unknown layout returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.activity_main maps to 7, so case LAYOUT_ACTIVITYMAIN runs. It accepts
      // only the tag "layout/activity_main_0"; any other tag, such as "layout/fra_main_01_0",
      // throws IllegalArgumentException that names the layout and the tag it received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAVATARSHOW: {
          // The constant string goes first in equals, so a tag that is not a String just fails the
          // comparison and reaches the throw.
          if ("layout/activity_avatar_show_0".equals(tag)) {
            return new ActivityAvatarShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_avatar_show is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEMOJI2: {
          if ("layout/activity_emoji_2_0".equals(tag)) {
            return new ActivityEmoji2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_emoji_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMAGECROPPING: {
          if ("layout/activity_image_cropping_0".equals(tag)) {
            return new ActivityImageCroppingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_cropping is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMAGESTICKER: {
          if ("layout/activity_image_sticker_0".equals(tag)) {
            return new ActivityImageStickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_sticker is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCHER: {
          if ("layout/activity_launcher_0".equals(tag)) {
            return new ActivityLauncherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLONGBITMAP: {
          if ("layout/activity_long_bitmap_0".equals(tag)) {
            return new ActivityLongBitmapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_long_bitmap is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPICTUREFILTER02: {
          if ("layout/activity_picture_filter_02_0".equals(tag)) {
            return new ActivityPictureFilter02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_picture_filter_02 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPEND2: {
          if ("layout/activity_upend_2_0".equals(tag)) {
            return new ActivityUpend2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upend_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOMONTAGE2: {
          if ("layout/activity_video_montage_2_0".equals(tag)) {
            return new ActivityVideoMontage2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_montage_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOSPEED2: {
          if ("layout/activity_video_speed_2_0".equals(tag)) {
            return new ActivityVideoSpeed2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_speed_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWALLPAPERLIST: {
          if ("layout/activity_wallpaper_list_0".equals(tag)) {
            return new ActivityWallpaperListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wallpaper_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAIN01: {
          if ("layout/fra_main_01_0".equals(tag)) {
            return new FraMain01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_01 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAIN02: {
          if ("layout/fra_main_02_0".equals(tag)) {
            return new FraMain02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_02 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAIN03: {
          if ("layout/fra_main_03_0".equals(tag)) {
            return new FraMain03BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_03 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINMY: {
          if ("layout/fra_main_my_0".equals(tag)) {
            return new FraMainMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_my is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRENAME: {
          if ("layout/item_rename_0".equals(tag)) {
            return new ItemRenameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rename is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLEBAR: {
          if ("layout/layout_title_bar_0".equals(tag)) {
            return new LayoutTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOPROGRESS: {
          if ("layout/video_progress_0".equals(tag)) {
            return new VideoProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_progress is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is missing from INTERNAL_LAYOUT_ID_LOOKUP, because every local id
    // from 1 to 19 has a case that either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup or tag check is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other entries in views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so for a known layout whose first view has a tag the method
      // returns null; a first view without a tag still throws first.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_rename_0" gives R.layout.item_rename, while "layout/item_rename_1" is
    // not a key, so the lookup gives null and the method returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id that has no entry, such as 7 or any negative id, and
    // that null is returned to the caller unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * As a nested holder class, its table is built the first time convertBrIdToString touches sKeys,
   * not when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Seven entries with ids 0 through 6, each mapped to one name string; the initial capacity
     * matches that count.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(1, "OnClickListener");
      sKeys.put(0, "_all");
      sKeys.put(2, "checkedIndex");
      sKeys.put(3, "onCheckedChangeListener");
      sKeys.put(4, "onClickListener");
      sKeys.put(5, "titleColor");
      sKeys.put(6, "titleStr");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder. Every tag string accepted by a switch case maps
   * back here to the resource id that INTERNAL_LAYOUT_ID_LOOKUP starts from.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested capacity of 19 up to 32, and with the default load factor of
     * 0.75 it resizes only past 24 entries, so the 19 puts below never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/activity_avatar_show_0", R.layout.activity_avatar_show);
      sKeys.put("layout/activity_emoji_2_0", R.layout.activity_emoji_2);
      sKeys.put("layout/activity_image_cropping_0", R.layout.activity_image_cropping);
      sKeys.put("layout/activity_image_sticker_0", R.layout.activity_image_sticker);
      sKeys.put("layout/activity_launcher_0", R.layout.activity_launcher);
      sKeys.put("layout/activity_long_bitmap_0", R.layout.activity_long_bitmap);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_picture_filter_02_0", R.layout.activity_picture_filter_02);
      sKeys.put("layout/activity_upend_2_0", R.layout.activity_upend_2);
      sKeys.put("layout/activity_video_montage_2_0", R.layout.activity_video_montage_2);
      sKeys.put("layout/activity_video_speed_2_0", R.layout.activity_video_speed_2);
      sKeys.put("layout/activity_wallpaper_list_0", R.layout.activity_wallpaper_list);
      sKeys.put("layout/fra_main_01_0", R.layout.fra_main_01);
      sKeys.put("layout/fra_main_02_0", R.layout.fra_main_02);
      sKeys.put("layout/fra_main_03_0", R.layout.fra_main_03);
      sKeys.put("layout/fra_main_my_0", R.layout.fra_main_my);
      sKeys.put("layout/item_rename_0", R.layout.item_rename);
      sKeys.put("layout/layout_title_bar_0", R.layout.layout_title_bar);
      sKeys.put("layout/video_progress_0", R.layout.video_progress);
    }
  }
}
