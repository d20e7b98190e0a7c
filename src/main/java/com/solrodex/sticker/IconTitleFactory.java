/*
 * Builds two fixed lists of IconTitleEntity, each entry pairing a name read from string resources,
 * a mipmap image id and a path string. getIconTitles returns eleven entries and
 * getBackgroundTitles returns eight, always in the same order. Both build a new list on each call
 * and use the Context only to resolve the names.
 */
package com.solrodex.sticker;

import android.content.Context;

import com.solrodex.sticker.entitys.IconTitleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and keeps no state between calls.
 */
public class IconTitleFactory {

    /**
     * Entry order is list order: index 0 is named by sl_01_hint_10 with path "icon/jiBen". Image
     * ids do not follow that order; the third entry uses s_ic_32 and the fourth s_ic_31.
     */
    public static List<IconTitleEntity> getIconTitles(Context context){
        // A fresh list per call, so a caller can change the result without affecting later calls.
        List<IconTitleEntity> entities=new ArrayList<>();
        IconTitleEntity n1 =new IconTitleEntity();
        // getString resolves against the context's current configuration, so names follow the
        // locale in effect at call time.
        n1.setName(context.getString(R.string.sl_01_hint_10));
        n1.setResId(R.mipmap.s_ic_29);
        // Paths are stored exactly as written, with no leading or trailing slash.
        n1.setAssetsPath("icon/jiBen");
        entities.add(n1);

        IconTitleEntity n2 =new IconTitleEntity();
        n2.setName(context.getString(R.string.sl_01_hint_11));
        n2.setResId(R.mipmap.s_ic_30);
        n2.setAssetsPath("icon/tuXing");
        entities.add(n2);

        IconTitleEntity n3 =new IconTitleEntity();
        n3.setName(context.getString(R.string.sl_01_hint_12));
        n3.setResId(R.mipmap.s_ic_32);
        n3.setAssetsPath("icon/tuBiao");
        entities.add(n3);

        IconTitleEntity n4 =new IconTitleEntity();
        n4.setName(context.getString(R.string.sl_01_hint_13));
        n4.setResId(R.mipmap.s_ic_31);
        n4.setAssetsPath("icon/zhuangShi");
        entities.add(n4);

        IconTitleEntity n5 =new IconTitleEntity();
        n5.setName(context.getString(R.string.sl_01_hint_14));
        n5.setResId(R.mipmap.s_ic_33);
        n5.setAssetsPath("icon/youXi");
        entities.add(n5);

        IconTitleEntity n6 =new IconTitleEntity();
        n6.setName(context.getString(R.string.sl_01_hint_15));
        // The sixth entry uses s_ic_38, while s_ic_39 goes to the eleventh, so image numbers
        // cannot be derived from position.
        n6.setResId(R.mipmap.s_ic_38);
        n6.setAssetsPath("icon/dongWu");
        entities.add(n6);

        IconTitleEntity n7 =new IconTitleEntity();
        n7.setName(context.getString(R.string.sl_01_hint_16));
        n7.setResId(R.mipmap.s_ic_34);
        n7.setAssetsPath("icon/wenHua");
        entities.add(n7);

        IconTitleEntity n8 =new IconTitleEntity();
        n8.setName(context.getString(R.string.sl_01_hint_17));
        n8.setResId(R.mipmap.s_ic_35);
        n8.setAssetsPath("icon/shengHuo");
        entities.add(n8);

        IconTitleEntity n9 =new IconTitleEntity();
        n9.setName(context.getString(R.string.sl_01_hint_18));
        n9.setResId(R.mipmap.s_ic_36);
        n9.setAssetsPath("icon/shouHui");
        entities.add(n9);

        IconTitleEntity n10 =new IconTitleEntity();
        n10.setName(context.getString(R.string.sl_01_hint_19));
        n10.setResId(R.mipmap.s_ic_37);
        n10.setAssetsPath("icon/shiWu");
        entities.add(n10);

        IconTitleEntity n11 =new IconTitleEntity();
        n11.setName(context.getString(R.string.sl_01_hint_20));
        n11.setResId(R.mipmap.s_ic_39);
        n11.setAssetsPath("icon/ziRan");
        entities.add(n11);

        // Holds eleven entries, n1 at index 0 through n11 at index 10.
        return entities;
    }

    /**
     * Returns eight entries; names run sl_01_hint_21 to sl_01_hint_28 and images s_bg_title_01 to
     * s_bg_title_08, both in list order.
     */
    public static List<IconTitleEntity> getBackgroundTitles(Context context){
        List<IconTitleEntity> entities=new ArrayList<>();
        IconTitleEntity bg1 =new IconTitleEntity();
        bg1.setName(context.getString(R.string.sl_01_hint_21));
        bg1.setResId(R.mipmap.s_bg_title_01);
        // The first two paths, "album" and "color", are single segments without the "bg/" prefix
        // the other six share, so callers cannot assume a common folder.
        bg1.setAssetsPath("album");
        entities.add(bg1);

        IconTitleEntity bg2 =new IconTitleEntity();
        bg2.setName(context.getString(R.string.sl_01_hint_22));
        bg2.setResId(R.mipmap.s_bg_title_02);
        bg2.setAssetsPath("color");
        entities.add(bg2);

        IconTitleEntity bg3 =new IconTitleEntity();
        bg3.setName(context.getString(R.string.sl_01_hint_23));
        bg3.setResId(R.mipmap.s_bg_title_03);
        // From here on each path has the form "bg/" plus one folder name.
        bg3.setAssetsPath("bg/wenLi");
        entities.add(bg3);

        IconTitleEntity bg4 =new IconTitleEntity();
        bg4.setName(context.getString(R.string.sl_01_hint_24));
        bg4.setResId(R.mipmap.s_bg_title_04);
        bg4.setAssetsPath("bg/jianBian");
        entities.add(bg4);

        IconTitleEntity bg5 =new IconTitleEntity();
        bg5.setName(context.getString(R.string.sl_01_hint_25));
        bg5.setResId(R.mipmap.s_bg_title_05);
        bg5.setAssetsPath("bg/shuiCai");
        entities.add(bg5);

        IconTitleEntity bg6 =new IconTitleEntity();
        bg6.setName(context.getString(R.string.sl_01_hint_26));
        bg6.setResId(R.mipmap.s_bg_title_06);
        bg6.setAssetsPath("bg/muWen");
        entities.add(bg6);

        IconTitleEntity bg7 =new IconTitleEntity();
        bg7.setName(context.getString(R.string.sl_01_hint_27));
        bg7.setResId(R.mipmap.s_bg_title_07);
        bg7.setAssetsPath("bg/mengHuan");
        entities.add(bg7);

        IconTitleEntity bg8 =new IconTitleEntity();
        bg8.setName(context.getString(R.string.sl_01_hint_28));
        bg8.setResId(R.mipmap.s_bg_title_08);
        bg8.setAssetsPath("bg/reMen");
        entities.add(bg8);
        // Index 0 is the "album" entry and index 7 the "bg/reMen" entry.
        return entities;
    }
}
