package com.calnovia.baseres.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses create holders and bind one item at a
 * time; a list handed in passes through dataAssignment first and is kept, not copied.
 */
public abstract class AbstractRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<T> mData;
    private OnItemClickListener mOnItemClickListener;

    public AbstractRecyclerViewAdapter(Context context) {
        this(null, context);
    }

    public AbstractRecyclerViewAdapter(List<T> data, Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = dataAssignment(data);
    }

    protected abstract VH onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * @param isLastItem true for the item at the end of the list
     */
    protected abstract void bindView(int position, int viewType, @NonNull VH holder, @NonNull T item,
                                     boolean isLastItem);

    /**
     * Hook that may replace or extend a list before the adapter keeps it.
     */
    @Nullable
    protected List<T> dataAssignment(@Nullable List<T> data) {
        return data;
    }

    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final VH holder = onCreateHolder(mInflater, parent, viewType);
        // A holder that handles clicks on its own row (PageSelectActivity, UIButton) keeps its listener.
        if (holder.itemView.hasOnClickListeners()) {
            return holder;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindView(position, getItemViewType(position), holder, mData.get(position), position == getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void resetData(List<T> data) {
        mData = dataAssignment(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Null when the position is outside the list.
     */
    @Nullable
    public T getItem(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public void addData(T item) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
        if (mData.size() > 1) {
            notifyItemChanged(mData.size() - 2);
        }
    }

    public void removeData(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        // Rebinds from the item before, which may have become the last one.
        int from = Math.max(position - 1, 0);
        notifyItemRangeChanged(from, mData.size() - from);
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
