/*
 * Lists charged trip orders in a RecyclerView and opens a trip detail screen when a row is tapped.
 * addData appends beans and refreshes the list. onBindViewHolder fills the title, region, count,
 * cover image, status icon and formatted total from a bean. Each holder's click listener re-reads
 * the bean at its current adapter position and packs it into an Intent as JSON, plus a few
 * separate extras.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.myinfo.activity.NewPayJourney;
import com.calnovia.iwheretrack.myinfo.been.ChargeXinchengBean;

import java.util.ArrayList;
import java.util.List;

public class ChargeXinchengAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ChargeXinchengBean.DataBean> datas;
    private int today;

    public ChargeXinchengAdapter(Context mContext, int today) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        datas = new ArrayList<>();
        this.today = today;
    }

    public void addData(List<ChargeXinchengBean.DataBean> addData) {
        // A null batch is ignored rather than clearing the list, so repeated loads only ever grow
        // it.
        if (addData == null){
            return;
        }
        datas.addAll(addData);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_recyclerview_myorder_foot, parent, false);
        AddHolder addHolder = new AddHolder(inflate);
        return addHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChargeXinchengBean.DataBean dataBean = datas.get(position);
        AddHolder addHolder = (AddHolder) holder;
        addHolder.tvTitleName.setText(dataBean.getJourneyTitle());
        addHolder.tvAddress.setText(dataBean.getJourneyRegion());
        // The count is shown with the suffix 份, e.g. 3 becomes "3份".
        addHolder.tvNum.setText(dataBean.getNumber() + "份");
        glideUrlToImg(dataBean.getJourneyImage(), addHolder.ivImg);
        // Only the exact string "0" picks the on icon; any other status, including null, picks the
        // out icon, so a recycled row always gets its icon reset.
        if ("0".equals(dataBean.getJourneyStatus())) {
            addHolder.ivOutOrNo.setBackgroundResource(R.mipmap.icon_order_on);
        } else {
            addHolder.ivOutOrNo.setBackgroundResource(R.mipmap.icon_order_outl);
        }
        double totalAmount = dataBean.getTotalAmount();
        // The total is narrowed to float and passed to the pattern held in the set_dd string
        // resource.
        String format = String.format(mContext.getString(R.string.set_dd), (float) totalAmount);
        addHolder.tvMoney.setText(format);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class AddHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_titleName)
        TextView tvTitleName;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.iv_out_or_no)
        ImageView ivOutOrNo;

        AddHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewPayJourney.class);
                    // The position is read at tap time, not bind time, so the bean matches the row
                    // even after items shift; NO_POSITION, e.g. while the row is being removed,
                    // ends the tap.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ChargeXinchengBean.DataBean dataBean = datas.get(position);
                    String json = JSON.toJSONString(dataBean);
                    intent.putExtra("data",json);
                    intent.putExtra("journeyStatus", dataBean.getJourneyStatus());
                    String menName = "";
                    List<ChargeXinchengBean.DataBean.MenberData> membersList = dataBean.getMembers();
                    if (membersList != null){
                        for (ChargeXinchengBean.DataBean.MenberData memberData :
                                membersList) {
                            // Each name is followed by 、, e.g. members A and B give "A、B、". The
                            // extra is left out when the member list is null, and an empty list
                            // sends an empty string.
                            menName = menName +memberData.getUserName()+"、";
                        }
                        intent.putExtra("menName",menName);
                    }
                    intent.putExtra("isNotTuiSong",true);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Loads through the application context, so the request follows the app's lifecycle rather
     * than an activity's. It shows the launcher icon until the bitmap arrives and center-crops it.
     */
    private void glideUrlToImg(String herd, ImageView imageView) {
        Glide.with(IApplication.getInstance()).load(herd)
                .asBitmap()
                .placeholder(R.mipmap.ic_launcher)
                .centerCrop()
                .into(imageView);
    }

}
