/*
 * Fills three avatar grids on the home tab from the local avatar table and opens detail or list
 * screens when they are tapped. initView builds one adapter per category and then checks the
 * table. An empty table makes the presenter read the bundled JSON, and queryJsonSuccess stores
 * those rows before showList runs. Otherwise showList runs straight away. showList reads rows on
 * an IO thread, groups them by type on the main thread, and updateAdapters pushes each group into
 * its grid. The fragment shares the adapter map and the grouped-list map across these steps.
 */
package com.ixrotra.camera45.ui.mime.main.fra;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ning.remove.R;
import com.viterbi.basecore.AdKeys;
import com.viterbi.basecore.AdManager;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.widget.view.ItemDecorationPading;
import com.ixrotra.camera45.adapter.AvatarAdapter;
import com.ixrotra.camera45.dao.DatabaseManager;
import com.ixrotra.camera45.databinding.FraMain02Binding;
import com.ixrotra.camera45.entitys.AvatarEntity;
import com.ixrotra.camera45.ui.mime.avatar.AvatarListActivity;
import com.ixrotra.camera45.ui.mime.avatar.AvatarShowActivity;
import com.ixrotra.camera45.ui.mime.main.MainPresenterImpl;
import com.ixrotra.camera45.ui.mime.main.MainPresenter;
import com.ixrotra.camera45.ui.mime.main.MainView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Home tab that shows up to eight avatars each for three fixed categories, loading the avatar list
 * from the JSON file shipped with the app into the local database on first run.
 */
public class TwoMainFragment extends BaseFragment<FraMain02Binding, MainPresenter> implements MainView {
    /**
     * Category constant to grid adapter; filled by setupRecyclerView and read by updateAdapters
     * and bindEvent, so all three grids must be set up before either of those runs.
     */
    private Map<String,AvatarAdapter> avatarAdapters = new HashMap<>();
    /**
     * Category to the rows shown for it, rebuilt from scratch on every showList result.
     */
    private Map<String, List<AvatarEntity>> avatarEntitiesMap = new HashMap<>();
    private static final String TYPE_KEAI = "可爱";
    private static final String TYPE_GAOXIAO = "搞笑";
    private static final String TYPE_TUIJIAN = "推荐";
    // the avatar list ships with the app (src/main/assets/avatar): [{"type": ..., "url": ...}]
    private final static String AVATAR_OSS_URL = "file:///android_asset/avatar/avatar_list.json";

    public static TwoMainFragment newInstance() {
        return new TwoMainFragment();
    }

    /**
     * Sets up a four-column grid whose adapter starts empty and is registered under the given
     * type, so later data can be routed to it by category name.
     */
    private void setupRecyclerView(RecyclerView recyclerView, String type) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.addItemDecoration(new ItemDecorationPading(16));
        AvatarAdapter avatarAdapter = new AvatarAdapter(mContext, new ArrayList<>(), R.layout.item_avatar);
        avatarAdapters.put(type, avatarAdapter);
        recyclerView.setAdapter(avatarAdapter);
    }

    /**
     * Shows the loading dialog and reads the avatar table off the main thread. The grouping and
     * adapter updates then run back on the main thread, where the views may be touched.
     */
    private void showList() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<AvatarEntity>>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<AvatarEntity>> emitter) throws Throwable {
              // Reads at most 60 rows, so only categories whose rows fall within those 60 get
              // items.
              List<AvatarEntity> avatarList =  DatabaseManager.getInstance(mContext).getAvatarDao().queryLimit(60);
              emitter.onNext(avatarList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<List<AvatarEntity>>() {
                    @Override
                    public void accept(List<AvatarEntity> entities) throws Throwable {
                        hideLoadingDialog();
                        // On a null or empty result the dialog is still hidden, but the grouped
                        // map and the grids keep whatever they showed before.
                        if(entities!=null && !entities.isEmpty()) {
                            avatarEntitiesMap.clear();
                            Random random = new Random();
                            for (AvatarEntity entity : entities) {
                                String filterType = entity.getType();
                                List<AvatarEntity> filteredList = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // Both branches yield the stored list for this type, or a new
                                    // unstored list when the type has not been seen yet.
                                    filteredList = avatarEntitiesMap.getOrDefault(filterType, new ArrayList<>());
                                } else {
                                    filteredList = avatarEntitiesMap.get(filterType);
                                    if (filteredList == null) {
                                        filteredList = new ArrayList<>();
                                    }
                                }
                                // Each type keeps its first eight rows in query order. If 20 rows
                                // share one type, rows 1 to 8 are added, and rows 9 to 20 are
                                // skipped because size() has reached 8.
                                int sizeCount = 8;
                                if(filteredList.size()<sizeCount){
                                    filteredList.add(entity);
                                    // Needed only for a type's first row, when filteredList is a
                                    // fresh list not yet in the map.
                                    avatarEntitiesMap.put(filterType, filteredList);
                                }
                            }
                            updateAdapters();
                        }
                    }
                });

    }

    /**
     * Looks up each adapter by the keys initView registered. A category with no rows in the last
     * result gets null from avatarEntitiesMap.get.
     */
    private void updateAdapters() {
        avatarAdapters.get(TYPE_KEAI).addAllAndClear(avatarEntitiesMap.get(TYPE_KEAI));
        avatarAdapters.get(TYPE_GAOXIAO).addAllAndClear(avatarEntitiesMap.get(TYPE_GAOXIAO));
        avatarAdapters.get(TYPE_TUIJIAN).addAllAndClear(avatarEntitiesMap.get(TYPE_TUIJIAN));
    }


    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        // Only adapters already in the map get the click handler; the tapped item's url and type
        // go to the detail screen as "path" and "title".
        for (String keyType:avatarAdapters.keySet()){
            avatarAdapters.get(keyType).setOnItemClickLitener((view, i, o) -> {
                AvatarEntity entity = (AvatarEntity) o;
                Intent intent = new Intent(mContext,AvatarShowActivity.class);
                intent.putExtra("path",entity.getUrl());
                intent.putExtra("title",entity.getType());
                startActivity(intent);
            });
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void initView() {
        setupRecyclerView(binding.recyclerCouple,TYPE_KEAI);
        setupRecyclerView(binding.recyclerMale,TYPE_GAOXIAO);
        setupRecyclerView(binding.recyclerFemale,TYPE_TUIJIAN);
        createPresenter(new MainPresenterImpl(this));
        // 判断本地是否存在头像数据，
        if(DatabaseManager.getInstance(mContext).getAvatarDao().getCount() == 0L){
            // The result arrives in queryJsonSuccess, which inserts the rows and then calls
            // showList.
            presenter.queryJson(AVATAR_OSS_URL);
        }else{
            showList();
        }
        AdManager.getInstance().showBanner(getActivity(), binding.container);
    }

    @Override
    public void onClickCallback(View view) {
        // Maps each "more" button to its category; any other view id leaves type null, and nothing
        // starts.
        String type = null;
        switch (view.getId()) {
           case R.id.tv_more_1:
                type = TYPE_KEAI;
                break;
           case R.id.tv_more_2:
               type = TYPE_GAOXIAO;
               break;
           case R.id.tv_more_3:
               type = TYPE_TUIJIAN;
               break;
        }
        if (type != null) {
            Intent intent = new Intent(mContext, AvatarListActivity.class);
            // The list screen gets the category value itself as its title.
            intent.putExtra("title", type);
            startActivity(intent);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the interstitial is requested each time the tab comes back into
        // view.
        AdManager.getInstance().showInterstitial(getActivity(), AdKeys.INTERSTITIAL_KEY);
    }
    @Override
    public void queryJsonSuccess(String path, String json) {
        // Only responses for the bundled avatar file are handled; responses for any other path are
        // ignored.
        if(AVATAR_OSS_URL.equals(path)){
            Gson gson = new Gson();
            // The JSON array is parsed into AvatarEntity objects through a TypeToken, since a
            // generic List type cannot be passed as a plain class.
            List<AvatarEntity> avatarEntities = gson.fromJson(json, new TypeToken<List<AvatarEntity>>() {}.getType());
            DatabaseManager.getInstance(mContext).getAvatarDao().insert(avatarEntities);
            showList();
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_02;
    }
}
