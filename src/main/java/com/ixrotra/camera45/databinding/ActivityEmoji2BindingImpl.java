/*
 * Connects the video sticker screen's views to one click listener and keeps the included toolbar
 * binding in step with this one. mapBindings fills a twelve-slot array with the root, the toolbar
 * include, the two tagged buttons and eight views found by id, and the constructor casts them into
 * the base class. Three dirty bits track changes: 0x1 when the toolbar reports a change, 0x2 when
 * the listener is set and 0x4 for a full refresh. executeBindings takes and clears the bits under
 * the lock. It hands the listener to the play and pause buttons when bit 0x2 or 0x4 is set, then
 * runs the toolbar's bindings.
 */
package com.ixrotra.camera45.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ning.remove.R;
import com.viterbi.common.databinding.ViewToolbarBinding;
import com.ixrotra.camera45.widget.view.VideoTextureView;

public class ActivityEmoji2BindingImpl extends ActivityEmoji2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, 1 the included toolbar, 2 and 3 the play and pause buttons
        // (tagged binding_2 and binding_3); the views found by id follow.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The toolbar include sits under slot 0 (the root) and is placed in slot 1.
        sIncludes.setIncludes(0,
            new String[] {"view_toolbar"},
            new int[] {1},
            new int[] {R.layout.view_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_surface_view, 4);
        sViewsWithIds.put(R.id.glsurfaceview, 5);
        sViewsWithIds.put(R.id.rl_tuya, 6);
        sViewsWithIds.put(R.id.tv_hint_delete, 7);
        sViewsWithIds.put(R.id.spend, 8);
        sViewsWithIds.put(R.id.seek_bar, 9);
        sViewsWithIds.put(R.id.duration, 10);
        sViewsWithIds.put(R.id.ll_st, 11);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityEmoji2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 must exceed the highest slot used, 11 for ll_st.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityEmoji2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the include, watched as field 0 through onFieldChange; note that
        // the array order does not follow the parameter order, since icPause comes from slot 3 and
        // icPlay from slot 2.
        super(bindingComponent, root, 1
            , (TextView) bindings[10]
            , (VideoTextureView) bindings[5]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (ViewToolbarBinding) bindings[1]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[11]
            , (RelativeLayout) bindings[6]
            , (SeekBar) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            );
        setContainedBinding(this.include);
        // Clears the tags through which mapBindings located the two buttons.
        this.icPause.setTag(null);
        this.icPlay.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh sets only 0x4 and drops any pending 0x1 or 0x2, since 0x4 alone
                // already triggers every assignment.
                mDirtyFlags = 0x4L;
        }
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar's pending work also keeps this binding pending, because this binding runs
        // the toolbar's bindings.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is BR.onClickListener
        if (4 == variableId) {
            setOnClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of the bindable property, then schedules the pass that attaches the
        // listener.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding is given the same lifecycle owner, so it follows the same lifecycle
        // as this one.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the include; changes on any other field id are ignored and return
                // false.
                return onChangeInclude((ViewToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(ViewToolbarBinding Include, int fieldId) {
        // Only field id 0 sets bit 0x1; returning true tells the base class that a rebind is
        // needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener onClickListener = mOnClickListener;
        // Example: a change seen only in the toolbar leaves the flags at 0x1, and 0x1 & 0x6 is 0,
        // so the buttons keep their listener; a new listener gives 0x2 and a full refresh 0x4, and
        // both pass the mask.
        if ((dirtyFlags & 0x6L) != 0) {
            this.icPause.setOnClickListener(onClickListener);
            this.icPlay.setOnClickListener(onClickListener);
        }
        // Runs whatever bits were set, so the toolbar's own pending bindings are carried out in
        // every pass.
        executeBindingsOn(include);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
