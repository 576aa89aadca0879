/*
 * Shows a vertical, scrolling list of TemplateData rows, each a title plus either plain text or
 * text with an image loaded through Glide. Callers change the backing list with addData,
 * removeData and clearData. The adapter reads that same list directly, so the screen catches up
 * only after notifyDataSetChange. Every constructor path ends in init, which builds the
 * RecyclerView and its adapter once.
 */
package com.calnovia.iwheretrack.myinfo.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnovia.iwheretrack.R;

import java.util.ArrayList;
import java.util.List;

public class DetailTemplateView extends FrameLayout {
    public DetailTemplateView(@NonNull Context context) {
        this(context, null);
    }

    public DetailTemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTemplateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DetailTemplateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * One row's content. The fields start as the text type and empty strings, so an unset title or
     * content is empty rather than null.
     */
    public static class TemplateData {
        public enum Type {
            text,
            image
        }

        public Type type = Type.text;
        public String title = "";
        public String content = "";
        public String picUrl = "";
    }

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;

    private void init() {
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflating with no parent drops the layout's own root size, so full width and
                // wrapped height are set here by hand.
                View view = View.inflate(getContext(), R.layout.detail_template_item, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new MyViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                MyViewHolder holder1 = (MyViewHolder) holder;
                TemplateData templateData = datas.get(position);
                // Rows are recycled, so each branch sets the image visibility and text color
                // again. A row whose type is null matches neither branch and keeps whatever the
                // previous binding left.
                if (templateData.type == TemplateData.Type.image) {
                    holder1.imageCnt.setVisibility(VISIBLE);
                    holder1.textCnt.setText(templateData.content);
                    holder1.textCnt.setTextColor(getResources().getColor(R.color.color_ff7140));
                    // The image is center-cropped and shows the launcher mipmap until picUrl
                    // finishes loading.
                    Glide.with(getContext())
                            .load(templateData.picUrl)
                            .centerCrop()
                            .placeholder(R.mipmap.ic_launcher)
                            .into(holder1.imageCnt);

                }
                else if (templateData.type == TemplateData.Type.text) {
                    holder1.imageCnt.setVisibility(GONE);
                    holder1.textCnt.setTextColor(getResources().getColor(R.color.color_565656));
                    holder1.textCnt.setText(templateData.content);
                }
                // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
                // title.
                if (TextUtils.isEmpty(templateData.title)) {
                    holder1.title.setVisibility(GONE);
                } else {
                    holder1.title.setText(templateData.title);
                    holder1.title.setVisibility(VISIBLE);
                }
            }

            @Override
            public int getItemCount() {
                return datas.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Java runs this field initializer before the constructor body calls init, so the adapter
     * never sees a null list.
     */
    List<TemplateData> datas=new ArrayList<>();

    public void addData(TemplateData templateData) {
        datas.add(templateData);
    }

    public void addData(List<TemplateData> templateData) {
        // A null list makes ArrayList.addAll throw NullPointerException.
        datas.addAll(templateData);
    }

    public void clearData() {
        datas.clear();
    }

    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }

    public TemplateData getData(int i) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
        return datas.get(i);
    }

    public void removeData(TemplateData templateData) {
        // TemplateData does not override equals, so this removes only the first entry that is the
        // very same object and does nothing for an equal-looking copy.
        datas.remove(templateData);
    }

    /**
     * Looks up the title, text and image views once per inflated row, so binding does not search
     * the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, textCnt;
        ImageView imageCnt;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            textCnt = (TextView) itemView.findViewById(R.id.textCnt);
            imageCnt = (ImageView) itemView.findViewById(R.id.imageCnt);
        }
    }
}
