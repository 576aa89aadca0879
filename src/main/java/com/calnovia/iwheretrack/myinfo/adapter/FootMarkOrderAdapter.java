/*
 * Shows footmark orders from a FootMarkOrderItemBean in a RecyclerView, one row per entry in its
 * list. Each row gets status text and colour, a pay button for unpaid orders, and taps that open
 * either the order detail or the payment screen. setData replaces the whole bean and refreshes.
 * getItemCount treats a null bean or a null list as empty, so rows are bound only once a list is
 * present.
 */
package com.calnovia.iwheretrack.myinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.config.Const;
import com.calnovia.iwheretrack.myinfo.activity.ConfirmPaymentActivity;
import com.calnovia.iwheretrack.myinfo.activity.FootMarkOrderDetailActivity;
import com.calnovia.iwheretrack.myinfo.been.FootMarkOrderItemBean;

public class FootMarkOrderAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Whole response bean; rows come from its list, and getData returns it as stored.
     */
    private FootMarkOrderItemBean data;

    public FootMarkOrderItemBean getData() {
        return data;
    }

    public void setData(FootMarkOrderItemBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public FootMarkOrderAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_recyclerview_myorder_footmark, parent, false);
        Holder holder = new Holder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        // Declared final so both click listeners below capture this row's bean; they are replaced
        // on every bind, so a recycled row never keeps the previous order's tap targets.
        final FootMarkOrderItemBean.DataBean dataBean = data.getList().get(position);
        h.name.setText(dataBean.getFootmarkTitle());
        // The amount is joined after ￥ without formatting, the same string form that is sent to
        // the payment screen.
        h.price.setText("￥" + dataBean.getTotalAmount());

        h.num.setText(dataBean.getNumber() + "");
        Glide.with(mContext).load(dataBean.getFootmarkCover()).placeholder(R.mipmap.myorder_noimg).into(h.image);

        int status = dataBean.getStatus();
        // status indexes the text array directly, so it must lie within the bounds of
        // FOOT_MARK_ORDER_STATUS or binding throws.
        h.tvStatus.setText(Const.FOOT_MARK_ORDER_STATUS[status]);
        // Together the three checks cover every int, e.g. 0 and 6 are red, 4 is green and 9 is
        // grey, so a recycled label always gets a fresh colour.
        if (status < 3||status == 6) {//红色
            h.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_ff4440));
        }
        if (status >=3 && status <=5) {//绿色
            h.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_10c196));
        }
        if (status>=7){//灰色
            h.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        // Only status 0 shows the pay button; the else branch hides it again on recycled rows.
        if (status == 0){
            h.tvTopay.setVisibility(View.VISIBLE);
        } else {
            h.tvTopay.setVisibility(View.GONE);
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FootMarkOrderDetailActivity.class);
                intent.putExtra("tradeNo", dataBean.getTradeNo());
                mContext.startActivity(intent);
            }
        });
        h.tvTopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ConfirmPaymentActivity.class);
                intent.putExtra("albumName",dataBean.getFootmarkTitle());
                // The amount keeps its fraction, e.g. 19.9 is sent as "19.9".
                intent.putExtra("price","" + dataBean.getTotalAmount());
                // postalType is always sent as "0" from this list.
                intent.putExtra("postalType","0");
                intent.putExtra("tradeNo",dataBean.getTradeNo());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.getList() != null ? data.getList().size() : 0;
    }

    /**
     * Looks up the six row views by id once per inflated row, so each bind reuses them.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView num;
        TextView price;
        ImageView image;
        TextView tvStatus;
        TextView tvTopay;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_titleName);
            num = itemView.findViewById(R.id.num);
            image = itemView.findViewById(R.id.iv_img);
            price = itemView.findViewById(R.id.price);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvTopay = itemView.findViewById(R.id.tv_to_pay);
        }
    }
}
