// Stand-in for com.viterbi.common.base.BaseFragment (the app maker's common kit): inflates
// onSetLayoutId() through data binding in onCreateView, then calls initView() and bindEvent()
// in that order once the view exists; keeps the presenter and shows the host's loading dialog.
package com.viterbi.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.viterbi.common.utils.XXPermissionManager;

/**
 * binding is set in onCreateView and unbound in onDestroyView, so initView and bindEvent, run from
 * onViewCreated, can use it; mContext is the host activity from onAttach. The loading dialog goes
 * to the host when it is a BaseActivity, else to a dialog of its own, and hiding closes both.
 */
public abstract class BaseFragment<VDB extends ViewDataBinding, P extends BasePresenter> extends Fragment {
    protected VDB binding;
    protected P presenter;
    protected Activity mContext;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, onSetLayoutId(), container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        bindEvent();
    }

    public abstract int onSetLayoutId();

    public abstract void initView();

    public abstract void bindEvent();

    /** Handles the clicks of the views the binding's click listener is set on. */
    public abstract void onClickCallback(View v);

    protected void createPresenter(P presenter) {
        this.presenter = presenter;
    }

    public void showLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).showLoadingDialog();
            return;
        }
        if (mContext == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).hideLoadingDialog();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XXPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            binding.unbind();
        }
        super.onDestroyView();
    }
}
