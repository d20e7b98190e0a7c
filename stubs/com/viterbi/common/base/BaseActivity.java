// Stand-in for com.viterbi.common.base.BaseActivity (the app maker's common kit): a screen whose
// onCreate calls setDataBindingLayout(layout), which sets the data binding layout as content
// and then calls initView() and bindEvent() in that order; it keeps a loading dialog, and
// passes permission results on to XXPermissionManager.
package com.viterbi.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.viterbi.common.utils.XXPermissionManager;

public abstract class BaseActivity<VDB extends ViewDataBinding, P extends BasePresenter> extends AppCompatActivity {
    protected VDB binding;
    protected Activity mContext;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** Sets the layout as content through data binding, then initView() and bindEvent(). */
    protected void setDataBindingLayout(int layoutId) {
        binding = inflateContent(layoutId);
        binding.setLifecycleOwner(this);
        initView();
        bindEvent();
    }

    /** Sets the data binding layout as the content view and gives its binding. */
    protected VDB inflateContent(int layoutId) {
        return DataBindingUtil.setContentView(this, layoutId);
    }

    public abstract void initView();

    public abstract void bindEvent();

    /** Handles the clicks of the views the binding's click listener is set on. */
    public abstract void onClickCallback(View v);

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void skipAct(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XXPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        if (binding != null) {
            binding.unbind();
        }
        super.onDestroy();
    }
}
