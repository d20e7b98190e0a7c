/*
 * Shows a list of logo templates for the category whose title arrives in the intent, and opens the
 * editor for the one tapped. show() builds the list on an io thread. For one title it makes one
 * template per file in the "home" assets folder. For the others it takes the logos of a matching
 * industry from logo_detail_info.json. The list is shuffled, then on the main thread the loading
 * dialog is hidden and the RecyclerView gets one of two adapters. A tap passes the chosen
 * TrademarkEntity to STrademarkEditActivity.
 */
package com.solrodex.sticker.mime.automatic;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.widget.view.ItemDecorationPading;
import com.solrodex.sticker.R;
import com.solrodex.sticker.adapter.STrademarkAdapter;
import com.solrodex.sticker.adapter.STrademarkHomeAdapter;
import com.solrodex.sticker.databinding.SActivityLookOverBinding;
import com.solrodex.sticker.entitys.LogoEntity;
import com.solrodex.sticker.entitys.TrademarkEntity;
import com.solrodex.sticker.utils.SStringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SLookOverActivity extends WrapperBaseActivity<SActivityLookOverBinding, BasePresenter> {

    @Override
    public void initView() {
        // The title is both the toolbar text and the category selector. A null or unknown title
        // matches no resource string, so it falls to the JSON branch, where nothing is added and
        // an empty list is shown.
        String title = getIntent().getStringExtra("title");
        initToolBar(title);
        getImageViewLeft().setImageResource(R.mipmap.s_ic_back_01);
        show(title);

    }

    private void show(final String title) {
        // The dialog is hidden only inside the result consumer, so it stays up until a list is
        // delivered.
        showLoadingDialog();

        Observable.create(new ObservableOnSubscribe<List<TrademarkEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TrademarkEntity>> emitter) throws Exception {
                String s;
                List<TrademarkEntity> list = new ArrayList<>();
                // Compared against the localized string resource, so the intent must pass exactly
                // that text.
                if (getString(R.string.sl_01_title_02).equals(title)) {
                    try {
                        AssetManager mgr = mContext.getAssets();//得到AssetManager
                        // Each name listed under the "home" asset folder produces one template
                        // entry.
                        String[] list1 = mgr.list("home");
                        for (String s1 : list1) {
                            // The JSON is parsed anew for each file so that every bean has its own
                            // image_list; sharing one object would leave every entry with the last
                            // file's resource name. The template describes a 500 by 500 canvas
                            // with one 200 by 200 image and two text layers.
                            TrademarkEntity bean = new Gson().fromJson("{\n" +
                                    "          \"width\": 500,\n" +
                                    "          \"height\": 500,\n" +
                                    "          \"background_res_name\": \"shuicai_3\",\n" +
                                    "          \"key_words\": [\n" +
                                    "            \"科技\",\n" +
                                    "            \"IT\",\n" +
                                    "            \"电商\",\n" +
                                    "            \"信息技术\",\n" +
                                    "            \"互联网\"\n" +
                                    "          ],\n" +
                                    "          \"image_list\": [\n" +
                                    "            {\n" +
                                    "              \"resource_name\": \"\",\n" +
                                    "              \"left\": 150.0,\n" +
                                    "              \"top\": 83.0,\n" +
                                    "              \"width\": 200.0,\n" +
                                    "              \"height\": 200.0,\n" +
                                    "              \"alpha\": 255,\n" +
                                    "              \"rotation\": 0.0,\n" +
                                    "              \"scale_x\": 1.0,\n" +
                                    "              \"scale_y\": 1.0\n" +
                                    "            }\n" +
                                    "          ],\n" +
                                    "          \"text_list\": [\n" +
                                    "            {\n" +
                                    "              \"text\": \"LOGO\",\n" +
                                    "              \"text_color\": \"#FF0025FF\",\n" +
                                    "              \"text_size\": 74.0,\n" +
                                    "              \"char_spacing\": 0.0,\n" +
                                    "              \"font_name\": \"\",\n" +
                                    "              \"left\": 100.0,\n" +
                                    "              \"top\": 307.0,\n" +
                                    "              \"width\": 300.0,\n" +
                                    "              \"height\": 74.0,\n" +
                                    "              \"alpha\": 255,\n" +
                                    "              \"rotation\": 0.0,\n" +
                                    "              \"scale_x\": 1.0,\n" +
                                    "              \"scale_y\": 1.0\n" +
                                    "            },\n" +
                                    "            {\n" +
                                    "              \"text\": \"\",\n" +
                                    "              \"text_color\": \"#FFC7EEFF\",\n" +
                                    "              \"text_size\": 20.0,\n" +
                                    "              \"char_spacing\": 2.0,\n" +
                                    "              \"font_name\": \"\",\n" +
                                    "              \"left\": 100.0,\n" +
                                    "              \"top\": 397.0,\n" +
                                    "              \"width\": 300.0,\n" +
                                    "              \"height\": 20.0,\n" +
                                    "              \"alpha\": 255,\n" +
                                    "              \"rotation\": 0.0,\n" +
                                    "              \"scale_x\": 1.0,\n" +
                                    "              \"scale_y\": 1.0\n" +
                                    "            }\n" +
                                    "          ]\n" +
                                    "        }", TrademarkEntity.class);
                            // Index 0 is the single image entry in the template; for an asset file
                            // named a.png, this sets "home/a.png".
                            bean.getImage_list().get(0).setResource_name("home/" + s1);
                            list.add(bean);
                        }
                    } catch (IOException e) {
                        // If listing fails, whatever entries were added so far are still shuffled
                        // and emitted.
                        e.printStackTrace();
                    }
                }
                else {
                    // Reads the bundled logo JSON for every title other than the home one,
                    // including unknown titles.
                    s = SStringUtils.getJson("logo_detail_info.json", mContext);
                    List<LogoEntity> entities = new Gson().fromJson(s, new TypeToken<List<LogoEntity>>() {
                    }.getType());
                    // Every entry is checked, so two entries sharing a matching industry name
                    // would both be appended. Each of the three title resources is paired with
                    // exactly one industry-name literal.
                    for (int i = 0; i < entities.size(); i++) {
                        //体育健身
                        if (getString(R.string.sl_01_title_03).equals(title) && "体育健身".equals(entities.get(i).getIndustry_name())) {
                            list.addAll(entities.get(i).getLogo_item_info_list());
                        }
                        //其他行业
                        else if (getString(R.string.sl_01_title_04).equals(title) && "其他行业".equals(entities.get(i).getIndustry_name())) {
                            list.addAll(entities.get(i).getLogo_item_info_list());
                        }
                        //建筑家具
                        else if (getString(R.string.sl_01_title_05).equals(title) && "建筑家具".equals(entities.get(i).getIndustry_name())) {
                            list.addAll(entities.get(i).getLogo_item_info_list());
                        }
                    }
                }
                // Shuffled on every load, so the order differs each time the screen opens.
                Collections.shuffle(list);
                // Only a single onNext is emitted, and the stream never calls onComplete.
                emitter.onNext(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TrademarkEntity>>() {
                    @Override
                    public void accept(List<TrademarkEntity> list) throws Exception {
                        hideLoadingDialog();
                        if (list == null) return;
                        // The same title test that chose the data source also picks the adapter
                        // and item layout.
                        if(getString(R.string.sl_01_title_02).equals(title)){
                            LinearLayoutManager linear = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                            binding.recycler.setLayoutManager(linear);
                            // Adds a 10-unit spacing decoration; accept runs once per load because
                            // the source emits once.
                            binding.recycler.addItemDecoration(new ItemDecorationPading(10));
                            STrademarkHomeAdapter ne = new STrademarkHomeAdapter(mContext, list, R.layout.s_item_trademark_four);
                            binding.recycler.setAdapter(ne);
                            ne.setOnItemClickLitener((view, position, item) -> {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("trademark", list.get(position));
                                // Home templates pass the text of their first text layer ("LOGO"
                                // in the template) as the logo. Only this path adds the "drawcble"
                                // extra with the value "assets", matching that its image names are
                                // asset paths.
                                bundle.putString("logo", list.get(position).getText_list().get(0).getText());
                                bundle.putString("slogan", "");
                                bundle.putString("drawcble", "assets");
                                skipAct(STrademarkEditActivity.class, bundle);
                            });
                        }else {
                            LinearLayoutManager linear = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                            binding.recycler.setLayoutManager(linear);
                            binding.recycler.addItemDecoration(new ItemDecorationPading(10));
                            STrademarkAdapter ne = new STrademarkAdapter(mContext, list, R.layout.s_item_trademark);
                            // Industry logos are previewed with the fixed name "LOGO" and an empty
                            // slogan, and the same values are passed to the editor on tap.
                            ne.setName("LOGO", "");
                            binding.recycler.setAdapter(ne);
                            ne.setOnItemClickLitener((view, position, item) -> {
                                Bundle bundle = new Bundle();
                                // Uses the final list captured by the lambda, so the position
                                // indexes the same shuffled list the adapter shows.
                                bundle.putSerializable("trademark", list.get(position));
                                bundle.putString("logo", "LOGO");
                                bundle.putString("slogan", "");
                                skipAct(STrademarkEditActivity.class, bundle);
                            });
                        }
                    }
                });
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set right after super.onCreate; the binding used by show() is expected to
        // come from it.
        setDataBindingLayout(R.layout.s_activity_look_over);
    }
}
