/*
 * Keeps a spinner of background-music choices whose first entry is a default track set by the
 * caller and whose other entries come from a server list. setDefaultUrl puts the default at index
 * 0 and calls loadUrls. When the server answers, its entries are appended, a server entry with the
 * default's URL is folded into the default, and initSpinner binds an ArrayAdapter over that same
 * list and shows position 0. The user's pick is kept in selectedBgmUrl, read back through
 * getResult or getSelectedBgmUrl, and passed to an optional Callback.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.myinfo.views.ObjectCallback;
import com.calnovia.iwheretrack.net.Net;

import java.util.ArrayList;
import java.util.List;

/**
 * 函数描述：热门音乐选择器
 */
public class MusicSpinnerHandler
{
    private BgmUrl defaultBgmUrl; //默认音乐
    private BgmUrl selectedBgmUrl; //用户选择的音乐
    private Context mContext;
    private Spinner spinner;
    /**
     * Backing list for the spinner; the ArrayAdapter built in initSpinner wraps this same list,
     * and the default entry is kept at index 0.
     */
    private List<BgmUrl> mBgmUrlList;

    public MusicSpinnerHandler(Context context,Spinner spinner)
    {
        mBgmUrlList = new ArrayList<>();
        // Starts true so that the first setDefaultUrl call fetches the server list.
        needLoad = true;
        mContext = context;
        this.spinner = spinner;
    }

    public void setDefaultUrl(String url)
    {
        // The same default object is reused and its fields are overwritten in place, so the entry
        // already in mBgmUrlList keeps its identity.
        if(defaultBgmUrl == null)
        {
            defaultBgmUrl = new BgmUrl();
        }
        defaultBgmUrl.musicUrl = url;
        selectedBgmUrl = defaultBgmUrl;
        // The default matches itself by identity in equals, so it is removed and re-added at index
        // 0, leaving exactly one copy at the top.
        if(mBgmUrlList.contains(defaultBgmUrl))
        {
            mBgmUrlList.remove(defaultBgmUrl);
        }
        mBgmUrlList.add(0,defaultBgmUrl);
        // After one successful load needLoad is false, so later calls only update the default in
        // place and neither refetch nor rebuild the spinner.
        loadUrls();
    }

    /**
     * Same as the one-argument version, but also sets the default's musicCode.
     */
    public void setDefaultUrl(String url, String musicCode)
    {
        if(defaultBgmUrl == null)
        {
            defaultBgmUrl = new BgmUrl();
        }
        defaultBgmUrl.musicUrl = url;
        defaultBgmUrl.musicCode = musicCode;
        selectedBgmUrl = defaultBgmUrl;
        if(mBgmUrlList.contains(defaultBgmUrl))
        {
            mBgmUrlList.remove(defaultBgmUrl);
        }
        mBgmUrlList.add(0,defaultBgmUrl);
        loadUrls();
    }

    @Nullable
    public String getResult()
    {
        // Returns an empty string, not null, when nothing is selected, for example after clear().
        return selectedBgmUrl != null ? selectedBgmUrl.musicUrl : "";
    }

    public BgmUrl getSelectedBgmUrl()
    {
        return selectedBgmUrl;
    }

    public void clear()
    {
        // Drops only the selection; the list and the spinner keep their contents.
        selectedBgmUrl = null;
    }

    private boolean needLoad;
    private void loadUrls()
    {
        if(needLoad)
        {
            Net.getInstance().getBgmUrls(new ObjectCallback<BgmUrlList>(BgmUrlList.class)
            {
                @Override
                protected void onError(String error, String msg)
                {
                    // Leaves needLoad true so the next setDefaultUrl call fetches again; the
                    // spinner is not built on failure.
                    needLoad = true;
                }

                @Override
                protected void onSuccess(@NonNull BgmUrlList response)
                {
                    // Cleared before the data is checked, so even an empty answer stops further
                    // fetches.
                    needLoad = false;
                    if (!ParamChecker.isEmpty(response.data))
                    {
                        mBgmUrlList.addAll(response.data);

                        BgmUrl duplicatedUrl = null;
                        // This finds the first server entry with the default's URL. The default
                        // takes over that entry's code and the entry is dropped,
                        // so the song is listed once. The default itself matches by identity
                        // and is skipped.
                        for(BgmUrl bgm:mBgmUrlList)
                        {
                            // TextUtils.equals treats two nulls as equal. Example: default
                            // "/m/a.mp3" with no code and a server entry {code "7", url
                            // "/m/a.mp3"}: the default takes code "7" and the server entry is
                            // removed.
                            boolean contains = TextUtils.equals(bgm.musicUrl, defaultBgmUrl.musicUrl);
                            boolean equals = bgm == defaultBgmUrl;
                            if(contains && !equals)
                            {
                                duplicatedUrl = bgm;
                                defaultBgmUrl.musicUrl = bgm.musicUrl;
                                defaultBgmUrl.musicCode = bgm.musicCode;
                                break;
                            }
                        }
                        if (duplicatedUrl != null)
                        {
                            // Removed after the loop, because removing inside the for-each would
                            // end in a ConcurrentModificationException.
                            mBgmUrlList.remove(duplicatedUrl);
                        }
                    }
                    // Also runs when the server sends no data, so the spinner then shows only the
                    // default.
                    initSpinner();
                }
            });
        }
    }

    private void initSpinner()
    {
        // Each row's label is BgmUrl.toString().
        ArrayAdapter<BgmUrl> adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_dropdown_item,mBgmUrlList);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Each user pick replaces selectedBgmUrl and is passed to the callback, if one is
                // set.
                selectedBgmUrl = adapter.getItem(position);
                if(mCallback != null)
                {
                    mCallback.onBgmUrlSelected(selectedBgmUrl);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // Position 0 is the default entry.
        spinner.setSelection(0);
    }

    private Callback mCallback;

    public void setCallback(Callback callback)
    {
        this.mCallback = callback;
    }

    public interface Callback
    {
        void onBgmUrlSelected(BgmUrl bgmUrl);
    }

    public static class BgmUrlList
    {
        public String server_status;
        public String info;
        public List<BgmUrl> data;
    }

    public static class BgmUrl
    {
        public String musicCode;
        public String musicUrl;

        @Override
        public String toString()
        {
            // Example: "/music/song.mp3" becomes "song". A URL without ".mp3" is shown whole, and
            // a null URL gives null.
            String result = musicUrl;
            if(result != null && result.contains(".mp3"))
            {
                int startIndex = result.lastIndexOf("/")+1;
                result = result.substring(startIndex, result.length());
                result = result.replace(".mp3","");
            }
            return result;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            BgmUrl bgmUrl = (BgmUrl)o;

            // Two entries are equal only when both code and URL match, with nulls matching nulls;
            // hashCode uses the same two fields.
            if (musicCode != null ? !musicCode.equals(bgmUrl.musicCode) : bgmUrl.musicCode != null)
                return false;
            return musicUrl != null ? musicUrl.equals(bgmUrl.musicUrl) : bgmUrl.musicUrl == null;
        }

        @Override
        public int hashCode()
        {
            int result = musicCode != null ? musicCode.hashCode() : 0;
            result = 31 * result + (musicUrl != null ? musicUrl.hashCode() : 0);
            return result;
        }
    }
}
