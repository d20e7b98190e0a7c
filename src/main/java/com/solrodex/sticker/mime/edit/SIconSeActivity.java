/*
 * Shows a picker of icons stored in the app assets, with category titles in a horizontal list and
 * the selected category's icons in a 3-column grid. Tapping an icon returns its asset path to the
 * caller under "icon". showImage lists every category's asset folder on an IO thread into a map
 * keyed by folder path, then fills the grid with the first category. Switching categories refills
 * the shared listAda from that map; mapPath is assigned only when loading finishes.
 */
package com.solrodex.sticker.mime.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.widget.view.ItemDecorationPading;
import com.solrodex.sticker.IconTitleFactory;
import com.solrodex.sticker.R;
import com.solrodex.sticker.adapter.SIconSeAdapter;
import com.solrodex.sticker.adapter.SIconTitleAdapter;
import com.solrodex.sticker.databinding.SActivityIconSeBinding;
import com.solrodex.sticker.entitys.IconTitleEntity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Describe 表情
 */

public class SIconSeActivity extends BaseActivity<SActivityIconSeBinding, BasePresenter> {

    private SIconSeAdapter adapter;
    private SIconTitleAdapter adapterTitle;
    /**
     * Backing list shared with the grid adapter; a tapped position is looked up here to get the
     * icon path.
     */
    private List<String> listAda;
    private List<IconTitleEntity> listTitle;
    /**
     * Maps each category's asset folder to the full asset paths of the files inside it.
     */
    private Map<String, List<String>> mapPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.s_activity_icon_se);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);

        adapterTitle.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                // The list is refilled from the map for the tapped category, then pushed to the
                // adapter.
                listAda.clear();
                listAda.addAll(mapPath.get(listTitle.get(position).getAssetsPath()));
                adapter.addAllAndClear(listAda);

                // Marks the tapped title as selected in the title adapter.
                adapterTitle.setSe(position);
                binding.tvTitle.setText(listTitle.get(position).getName());
            }
        });
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                Intent intent = new Intent();
                // The returned value is an asset-relative path such as "folder/name.png", built in
                // showImage.
                intent.putExtra("icon", listAda.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        listAda = new ArrayList<>();
        // The grid has 3 columns and scrolls vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false);
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.addItemDecoration(new ItemDecorationPading(15));

        adapter = new SIconSeAdapter(mContext, listAda, R.layout.s_item_icon);
        binding.recycler.setAdapter(adapter);

        listTitle = IconTitleFactory.getIconTitles(mContext);
        LinearLayoutManager layoutManagerTitle = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerTitle.setLayoutManager(layoutManagerTitle);
        binding.recyclerTitle.addItemDecoration(new ItemDecorationPading(25));

        adapterTitle = new SIconTitleAdapter(mContext, listTitle, R.layout.s_item_icon_title);
        binding.recyclerTitle.setAdapter(adapterTitle);

        // listTitle must hold at least one entry here; the first title is shown to match the grid
        // default set in showImage.
        binding.tvTitle.setText(listTitle.get(0).getName());

        showImage();
    }

    @Override
    public void onClickCallback(View view) {
        int vId = view.getId();
        if (vId == R.id.iv_back) {
            finish();
        }
    }

    private void showImage() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<Map<String, List<String>>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, List<String>>> emitter) throws Exception {
                // This local map shadows the field and is copied to the field only on the main
                // thread in accept.
                Map<String, List<String>> mapPath = new HashMap<>();
                for (int i = 0; i < listTitle.size(); i++) {
                    String assetsPath = listTitle.get(i).getAssetsPath();
                    List<String> list = new ArrayList<>();
                    try {
                        // AssetManager.list returns bare entry names, so each one gets the folder
                        // and File.separator in front, e.g. "a" and "b.png" become "a/b.png".
                        for (String entity : mContext.getAssets().list(assetsPath)) {
                            list.add(assetsPath + File.separator + entity);
                        }
                    } catch (IOException e) {
                        // A folder that fails to list still gets an empty list, so every title
                        // keeps a key in the map.
                        e.printStackTrace();
                    }
                    mapPath.put(assetsPath, list);
                }
                emitter.onNext(mapPath);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, List<String>>>() {
            @Override
            public void accept(Map<String, List<String>> mapPath) throws Exception {
                hideLoadingDialog();
                listAda.clear();
                // The first category fills the grid by default.
                listAda.addAll(mapPath.get(listTitle.get(0).getAssetsPath()));
                adapter.addAllAndClear(listAda);
                SIconSeActivity.this.mapPath = mapPath;
            }
        });
    }

}
