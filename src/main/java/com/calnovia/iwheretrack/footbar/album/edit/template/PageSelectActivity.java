/*
 * Lets the user pick one or two of the cached pages from a two-column grid and returns their
 * numbers to the caller. The first and last cached pages are left out of the grid, so a grid
 * position is one less than the page number the caller uses. loadData turns the preselected
 * numbers into positions, the adapter tracks taps on positions, and the confirm button turns them
 * back into numbers, sorts them and finishes with RESULT_OK.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.baseres.adapter.AbstractRecyclerViewAdapter;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.PageView;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.SizeUtil;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PageSelectActivity extends AppBaseActivity implements View.OnClickListener {
    public static final String RESULT = "result";
    private static final String KEY_DEFAULT_SELECT = "default";
    /**
     * Resolved once from a dimension resource and read by each Holder constructor; it is set
     * before setAdapter, so holders created during layout already get it.
     */
    private static int sPageWidth;
    private Adapter mAdpt;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_page_select);
        setAppTitle(R.string.title_page_select);
        setAppTitleBack();
        findViewById(R.id.confirm).setOnClickListener(this);

        SizeUtil.save();

        RecyclerView rv = (RecyclerView) findViewById(R.id.mRv);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        mAdpt = new Adapter(this);
        // getCache returns null when no pages are cached, in which case the grid is empty.
        List<PageData> pageDataList = PageDataHolder.getInstance().getCache();
        if (pageDataList == null) {
            pageDataList = new ArrayList<>();
        }
        // Working on a copy keeps the removals below from changing the list held by
        // PageDataHolder.
        List<PageData> targetList = new ArrayList<>(pageDataList);
        // The first and last pages are dropped. With one page the first removal empties the list
        // and the second check skips. With five cached pages, grid positions 0 to 2 show cached
        // pages 1 to 3.
        if (!ParamChecker.isEmpty(targetList)) {
            targetList.remove(0);
        }
        if (!ParamChecker.isEmpty(targetList)) {
            targetList.remove(targetList.size() - 1);
        }

        mAdpt.resetData(targetList);

        if (sPageWidth == 0) {
            sPageWidth = getResources().getDimensionPixelOffset(R.dimen.w310dp);
        }
        rv.setAdapter(mAdpt);

    }

    @Override
    protected void loadData() {
        super.loadData();
        // Each caller page number becomes a grid position by subtracting 1; for example, numbers
        // [1, 2] become positions [0, 1]. Null entries are skipped.
        ArrayList<Integer> defaultSelect = getIntent().getIntegerArrayListExtra(KEY_DEFAULT_SELECT);
        List<Integer> targetList = new ArrayList<>();
        if (defaultSelect != null) {
            for (int i = 0; i < defaultSelect.size(); i++) {
                Integer index = defaultSelect.get(i);
                if (index != null) {
                    targetList.add(index - 1);
                }
            }
        }

        // An absent extra still passes an empty list, not null, so the adapter's default of
        // positions 0 and 1 is not used from here.
        mAdpt.setCheckIndex(targetList);
    }

    @Override
    public void onClick(View v) {
        List<Integer> checkIndex = mAdpt.getCheckIndex();
        // Confirming with nothing selected only shows a toast and keeps the screen open.
        if (ParamChecker.isEmpty(checkIndex)) {
            ToastUtil.showToastShort("请选择1~2页");
            return;
        }
        ArrayList<Integer> integers = new ArrayList<>();
        for (int i = 0; i < checkIndex.size(); i++) {
            // Positions go back to page numbers by adding 1, then sorting makes the order of taps
            // irrelevant; for example, positions [2, 0] become [3, 1], then [1, 3].
            integers.add(checkIndex.get(i) + 1);
        }
        Collections.sort(integers);
        Intent intent = new Intent();
        intent.putExtra(RESULT, integers);
        setResult(RESULT_OK, intent);
        finish();
    }


    public static void start(Fragment fragment, int requestCode, List<Integer> defaultSelect) {
        Intent intent = new Intent(fragment.getContext(), PageSelectActivity.class);
        // defaultSelect is copied into an ArrayList so it can travel in the intent, and the
        // ArrayList constructor rejects a null list.
        intent.putExtra(KEY_DEFAULT_SELECT, new ArrayList<>(defaultSelect));
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode, List<Integer> defaultSelect) {
        Intent intent = new Intent(activity, PageSelectActivity.class);
        intent.putExtra(KEY_DEFAULT_SELECT, new ArrayList<>(defaultSelect));
        activity.startActivityForResult(intent, requestCode);
    }

    private static class Adapter extends AbstractRecyclerViewAdapter<PageData, Adapter.Holder> {
        /**
         * Grid positions currently checked, kept at two or fewer by the tap handler.
         */
        private List<Integer> checkIndex;

        public Adapter(Context context) {
            super(context);
        }

        @Override
        protected Holder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.view_page_select, parent, false);
            return new Holder(view);
        }

        @Override
        protected void bindView(int position, int viewType, @NonNull Holder holder, @NonNull PageData pageData, boolean hasSelected) {
            holder.show(pageData);
        }

        List<Integer> getCheckIndex() {
            return checkIndex;
        }

        void setCheckIndex(List<Integer> checkIndex) {
            // A null list falls back to positions 0 and 1, the first two pages in the grid.
            if (checkIndex == null) {
                checkIndex = new ArrayList<>();
                checkIndex.add(0);
                checkIndex.add(1);
            }
            this.checkIndex = checkIndex;
        }

        class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final PageView pageView;
            private final TextView tv;
            private final ImageView checkState;

            Holder(View itemView) {
                super(itemView);
                pageView = (PageView) itemView.findViewById(R.id.pageView);
                tv = (TextView) itemView.findViewById(R.id.tv);
                checkState = (ImageView) itemView.findViewById(R.id.checkState);

                pageView.setEditable(false);
                pageView.setPageWidth(sPageWidth);

                itemView.findViewById(R.id.clickRoot).setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // The Integer cast selects remove(Object), removing the value; without it
                // remove(int) would delete by list index.
                if (checkIndex.contains(position)) {
                    checkIndex.remove((Integer) position);
                } else {
                    // With two pages already checked, a third tap is refused with a toast and
                    // nothing changes.
                    if (checkIndex.size() > 1) {
                        ToastUtil.showToastShort("请选择1~2页");
                        return;
                    }
                    checkIndex.add(position);
                }
                // A full refresh redraws every check icon, since tapping one item changes only
                // this item's state.
                notifyDataSetChanged();
            }

            void show(PageData pageData) {
                int adapterPosition = getAdapterPosition();
                pageView.showPageData(pageData);
                // The label counts from 1 over the trimmed grid, so grid position 0 reads as page
                // 1.
                tv.setText(String.format(Locale.CHINA, "第%d页", adapterPosition + 1));
                boolean checked = false;
                if (checkIndex != null && checkIndex.contains(getAdapterPosition())) {
                    checked = true;
                }

                if (checked) {
                    checkState.setImageResource(R.mipmap.icon_page_check);
                } else {
                    checkState.setImageResource(R.mipmap.icon_page_uncheck);
                }
            }

        }
    }
}
