// Stand-in for com.viterbi.common.base.BaseRecylerAdapter (the app maker's common kit): a
// RecyclerView adapter over a list, one item layout; subclasses fill each item in convert(),
// and a click on an item goes to the OnItemClickLitener with its position and data.
package com.viterbi.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecylerAdapter<T> extends RecyclerView.Adapter<MyRecylerViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    protected OnItemClickLitener mOnItemClickLitener;

    public BaseRecylerAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position, Object o);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MyRecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new MyRecylerViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(final MyRecylerViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickLitener != null) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    pos = position;
                }
                mOnItemClickLitener.onItemClick(v, pos, mDatas.get(pos));
            }
        });
        convert(holder, position);
    }

    /** Fills the item at position into its holder's views. */
    public abstract void convert(MyRecylerViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Replaces the items by the given ones (none for null) and refreshes. The adapter's own list
     * object is kept (so a list shared with the screen stays shared), unless it cannot change.
     */
    public void addAllAndClear(List<T> list) {
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        if (mDatas == null) {
            mDatas = copy;
        } else {
            try {
                mDatas.clear();
                mDatas.addAll(copy);
            } catch (UnsupportedOperationException e) {
                mDatas = copy;
            }
        }
        notifyDataSetChanged();
    }
}
