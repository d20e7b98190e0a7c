/*
 * Shows a four-column grid of up to 120 avatar entries read from the database on a background
 * thread, titled with the launching intent's "title" extra. initView reads the title, creates the
 * empty backing list, builds the adapter around that list and starts the load. bindEvent then
 * wires the back button and item taps, and each tap opens AvatarShowActivity with the tapped
 * entry's url and type. The load callback replaces the shared list's contents on the main thread
 * and then hands the list to the adapter.
 */
package com.ixrotra.camera45.ui.mime.avatar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ning.remove.R;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.widget.view.ItemDecorationPading;
import com.ixrotra.camera45.adapter.AvatarAdapter;
import com.ixrotra.camera45.dao.DatabaseManager;
import com.ixrotra.camera45.databinding.ActivityWallpaperListBinding;
import com.ixrotra.camera45.entitys.AvatarEntity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AvatarListActivity extends WrapperBaseActivity<ActivityWallpaperListBinding, BasePresenter> {
    /**
     * Created in setupRecyclerView, and bindEvent calls setOnItemClickLitener on it, so initView
     * must run before bindEvent or that call throws NullPointerException.
     */
    private AvatarAdapter adapter;
    /**
     * Backing list the adapter is constructed with; each load replaces its whole contents instead
     * of appending to it.
     */
    private List<AvatarEntity> list;

    /**
     * Null if the launching intent carries no "title" extra, and passed to the title bar
     * unchanged.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_wallpaper_list);
    }

    @Override
    public void bindEvent() {
        //处理事件，如按钮点击
        binding.setOnClickListener(this::onClickCallback);

        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                Intent intent = new Intent(mContext, AvatarShowActivity.class);
                // The cast assumes the adapter holds only AvatarEntity items, which holds here
                // because the adapter is only ever filled from the avatar DAO query.
                AvatarEntity entity = (AvatarEntity) o;
                // "path" and "title" are the keys AvatarShowActivity reads; the entry's type
                // becomes the next screen's title.
                intent.putExtra("path", entity.getUrl());
                intent.putExtra("title", entity.getType());
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {

        title = getIntent().getStringExtra("title");

        binding.include.setTitleStr(title);

        // Must come before setupRecyclerView, which passes this list into the adapter constructor.
        initializeData();

        setupRecyclerView();

    }

    private void initializeData() {
        list = new ArrayList<>();
    }

    private void setupRecyclerView() {
        adapter = new AvatarAdapter(mContext, list, R.layout.item_avatar);
        // With four columns, a full 120-entry result fills 30 rows.
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        binding.recycler.addItemDecoration(new ItemDecorationPading(16));
        binding.recycler.setAdapter(adapter);

        showList();
    }

    private void showList() {
        // The query runs on the IO scheduler and its result is delivered on the main thread, where
        // the list and adapter may be touched.
        Observable.create((ObservableOnSubscribe<List<AvatarEntity>>) emitter -> {
                    // 从数据库读取头像列表
                    emitter.onNext(DatabaseManager.getInstance(mContext).getAvatarDao().queryByLimit(120));
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io()) // 指定在IO线程中执行耗时操作
                .observeOn(AndroidSchedulers.mainThread()) // 指定在主线程中观察数据
                .subscribe(new Consumer<List<AvatarEntity>>() {
                    @Override
                    public void accept(List<AvatarEntity> list) throws Exception {
                        // Clearing and refilling, rather than reassigning the field, keeps the
                        // same list instance the adapter was built with.
                        AvatarListActivity.this.list.clear();
                        AvatarListActivity.this.list.addAll(list);
                        adapter.addAllAndClear(AvatarListActivity.this.list); // 添加数据
                    }
                }, t -> {
                    // 可以在这里处理错误
                });
    }

    @Override
    public void onClickCallback(View v) {
        // Only the title bar's back icon is handled; any other clicked id is ignored.
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }
}
