/*
 * A RecyclerView adapter that takes the row count, view types and row data from a Presenter, and
 * turns the presenter's data events into RecyclerView notify calls. Each row is built by the
 * UI.UIView entry for its view type and filled through updateUI. initRecyclerView sets up a
 * three-column grid: photo and add-photo cells take one column, and every other row spans all
 * three.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;

import java.util.List;

/**
 * 函数描述：适配器
 */
public class ShareAdapter extends RecyclerView.Adapter<UI>
{
    private Context context;
    private LayoutInflater inflater;
    private Presenter presenter;

    ShareAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Field initializers run before the constructor body, so mOnDataListener is already set
        // when it is passed here.
        presenter = new Presenter(mOnDataListener);
    }

    private final Presenter.OnDataListener mOnDataListener = new Presenter.OnDataListener()
    {
        @Override
        public void onDataPrepared()
        {
            notifyDataSetChanged();
        }

        @Override
        public void onDataUpdated(int itemPosition)
        {
            // Positions outside 0..count-1 are dropped, for example the -1 produced for the author
            // row while the list is empty.
            if (indexValid(itemPosition))
            {
                notifyItemChanged(itemPosition);
            }
        }

        @Override
        public void onDataRangeInserted(int posStart, int itemCount)
        {
            // Only the start position is checked; itemCount is passed on as given.
            if (indexValid(posStart))
            {
                notifyItemRangeInserted(posStart, itemCount);
            }
        }

        @Override
        public void onDataRangeChanged(int posStart, int itemCount)
        {
            if (indexValid(posStart))
            {
                notifyItemRangeChanged(posStart, itemCount);
            }
        }

        private boolean indexValid(int position)
        {
            return position < getItemCount() && position >= 0;
        }
    };

    public Context getContext()
    {
        return context;
    }

    public void initNodeSet(FootprintNodeSet set)
    {
        presenter.initNodeSet(set);
    }

    @Override
    public UI onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // View types are UIView ordinals, and find maps them back to the enum entry.
        UI.UIView view = UI.UIView.find(viewType);
        return view.createUI(inflater,parent,presenter);
    }

    @Override
    public void onBindViewHolder(UI holder, int position)
    {
        Info data = presenter.getData(position);
        // A row whose data is null keeps whatever its holder last showed.
        if(data != null)
        {
            holder.updateUI(data);
        }
    }

    @Override
    public int getItemCount()
    {
        return presenter.getItemCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        return presenter.getItemViewType(position);
    }

    public void clearData()
    {

    }

    public Param createParam()
    {
        return presenter.createParam();
    }

    public void updateNodeSet(FootprintNodeSet nodeSet, String selectLocalPhotoId)
    {
        presenter.updateNodeSet(nodeSet,selectLocalPhotoId);
    }

    public int findPositionOfNodeInfo(Info.NodeInfo nodeInfo)
    {
        return presenter.findPositionOfNodeInfo(nodeInfo);
    }

    public final void onAddNodePhotoResult(List<String> data)
    {
        presenter.onAddNodePhotoResult(data);
    }

    public final void onAddAuthorPhotoResult(List<String> data)
    {
        presenter.onAddAuthorPhotoResult(data);
    }

    public final void setFunctionCallback(Presenter.OnFunctionCallback callback)
    {
        presenter.setOnFunctionCallback(callback);
    }

    public static void initRecyclerView(RecyclerView recyclerView, ShareAdapter mAdapter)
    {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);

        final ShareAdapter shareAdapter = mAdapter;
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                int itemViewType = shareAdapter.getItemViewType(position);
                // Example: three photo cells share one grid line, while a header or node row fills
                // the whole width.
                if (itemViewType == UI.UIView.Photo.ordinal() || itemViewType == UI.UIView.AddPhotoButton.ordinal())
                {
                    return 1;
                } else
                {
                    return 3;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }
}
