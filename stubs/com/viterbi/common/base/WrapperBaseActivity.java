// Stand-in for com.viterbi.common.base.WrapperBaseActivity (the app maker's common kit): a
// BaseActivity with a title bar. A layout that has no title bar of its own (no tv_title view)
// is wrapped under the kit's view_toolbar. initToolBar sets the title and makes the back arrow
// finish the screen; the right-hand title (hidden until shown) goes to onClickCallback once
// setRightTitleOnClickListener is called.
package com.viterbi.common.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.viterbi.common.R;
import com.viterbi.common.databinding.ViewToolbarBinding;

public abstract class WrapperBaseActivity<VDB extends ViewDataBinding, P extends BasePresenter> extends BaseActivity<VDB, P> {

    @Override
    protected VDB inflateContent(int layoutId) {
        VDB content = DataBindingUtil.inflate(getLayoutInflater(), layoutId, null, false);
        View root = content.getRoot();
        if (root.findViewById(R.id.tv_title) != null) {
            setContentView(root);
        } else {
            LinearLayout wrapper = new LinearLayout(this);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            // the screen's own colour also goes behind the title bar (screens clear its background)
            if (root.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
                wrapper.setBackgroundColor(((android.graphics.drawable.ColorDrawable) root.getBackground()).getColor());
            }
            ViewToolbarBinding.inflate(getLayoutInflater(), wrapper, true);
            wrapper.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(wrapper);
        }
        return content;
    }

    protected void initToolBar(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View back = getImageViewLeft();
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    public ImageView getImageViewLeft() {
        return findViewById(R.id.iv_title_back);
    }

    public TextView getRightTitle() {
        return findViewById(R.id.tv_title_right);
    }

    /** The title bar: the Toolbar holding the title. */
    public Toolbar getToolBar() {
        View title = findViewById(R.id.tv_title);
        while (title != null && !(title instanceof Toolbar)) {
            title = title.getParent() instanceof View ? (View) title.getParent() : null;
        }
        return (Toolbar) title;
    }

    public void setToolBarBg(Drawable background) {
        Toolbar toolbar = getToolBar();
        if (toolbar != null) {
            toolbar.setBackground(background);
        }
    }

    public void showRightTitle() {
        TextView right = getRightTitle();
        if (right != null) {
            right.setVisibility(View.VISIBLE);
        }
    }

    public void setRightTitleOnClickListener() {
        TextView right = getRightTitle();
        if (right != null) {
            right.setOnClickListener(this::onClickCallback);
        }
    }
}
