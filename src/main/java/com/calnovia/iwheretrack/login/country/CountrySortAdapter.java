package com.calnovia.iwheretrack.login.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnovia.iwheretrack.R;

import java.util.List;

/**
 * Rows of the country list: name and dialling code, with the section letter above the first
 * country of each letter (type 1, the letter-indexed list) or without letters (type 2, search).
 */
public class CountrySortAdapter extends BaseAdapter {

    private final Context mContext;
    private List<CountrySortModel> mList;
    private int type = 1;

    public CountrySortAdapter(Context context, List<CountrySortModel> list) {
        mContext = context;
        mList = list;
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void updateListView(List<CountrySortModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Position of the first country filed under the letter, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            String letters = mList.get(i).sortLetters;
            if (letters != null && letters.length() > 0 && letters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_country_sort, parent, false);
        }
        CountrySortModel model = mList.get(position);
        TextView catalog = convertView.findViewById(R.id.country_catalog);
        boolean first = position == getPositionForSection(model.sortLetters.charAt(0));
        catalog.setVisibility(type != 2 && first ? View.VISIBLE : View.GONE);
        catalog.setText(model.sortLetters);
        ((TextView) convertView.findViewById(R.id.country_name)).setText(model.countryName);
        ((TextView) convertView.findViewById(R.id.country_number)).setText(model.countryNumber);
        return convertView;
    }
}
