/*
 * Base for the preview fragments, holding the cache key, node-set class, node set, template and
 * entrance type. Template switches and loading dialogs are passed to the host through
 * FunctionCallback. The host calls setEntranceType, setFunctionCallback and setClass after
 * construction, then setFootprintNodeSet and setTemplate. Subclasses provide their template type,
 * apply node data, clear their UI and handle the share button.
 */
package com.calnovia.iwheretrack.footbar.album.edit;

import com.calnovia.baseres.fragment.BaseFragment;
import com.calnovia.iwheretrack.footbar.common.bean.Template;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.constant.AlbumShareConfig;

import java.util.Objects;

/**
 * 完成以下功能:
 * <p>
 * - 1.与Activity的通信协议,用于修改模版类型
 */

public abstract class BaseAlbumFragment extends BaseFragment {

    private Class<? extends FootprintNodeSet> cls;
    /**
     * 足迹点信息Key
     */
    private String mKeyOfData;
    @SuppressWarnings("WeakerAccess")
    private FunctionCallback mFunctionCallback;
    private FootprintNodeSet mFootprintNodeSet;
    /**
     * 模版信息
     */
    private Template mTemplate;
    @AlbumShareConfig.Type
    private int entranceType;


    public BaseAlbumFragment() {

    }


    /**
     * With no callback set, this and the two loading methods below do nothing.
     */
    protected void changeTemplate(@Template.Type String templateType) {
        if (mFunctionCallback != null) {
            mFunctionCallback.changeTemplateType(templateType);
        }
    }

    protected void showLoadingDialog() {
        if (mFunctionCallback != null) {
            mFunctionCallback.showLoading();
        }
    }

    protected void hideLoadingDialog() {
        if (mFunctionCallback != null) {
            mFunctionCallback.hideLoading();
        }
    }

    /**
     * 返回入口的类型
     * {@link AlbumShareConfig.Type}
     */
    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public void setFunctionCallback(FunctionCallback mFunctionCallback) {
        this.mFunctionCallback = mFunctionCallback;
    }

    /**
     * Stores the cache key and node-set class that subclasses read through getKeyOfData and
     * getCls.
     */
    public void setClass(String keyOfData, Class<? extends FootprintNodeSet> set) {
        mKeyOfData = keyOfData;
        cls = set;
    }

    protected final Class<? extends FootprintNodeSet> getCls() {
        return cls;
    }

    protected final String getKeyOfData() {
        return mKeyOfData;
    }

    protected final Template getTemplate() {
        return mTemplate;
    }

    @Template.Type
    public abstract String getTemplateType();

    /**
     * Only stores the template; nothing is refreshed, so subclasses must read getTemplate when
     * they need it.
     */
    public final void setTemplate(Template t) {
        mTemplate = t;
    }

    public final FootprintNodeSet getFootprintNodeSet() {
        return mFootprintNodeSet;
    }

    /**
     * @param nodeSet 足迹点
     */
    public final void setFootprintNodeSet(FootprintNodeSet nodeSet) {
        // Skips the update when the new set equals the current one, so applyFootprintData runs
        // only on a change. When nothing is stored yet, even a null set is applied, so subclasses
        // must accept null.
        if (mFootprintNodeSet != null && Objects.equals(mFootprintNodeSet,nodeSet)){
            return;
        }
        mFootprintNodeSet = nodeSet;
        applyFootprintData(mFootprintNodeSet);
    }

    protected abstract void applyFootprintData(FootprintNodeSet nodeSet);

    protected abstract void clearUI();

    public abstract void onClickShareIcon();


    public interface FunctionCallback {
        void changeTemplateType(@Template.Type String type);

        void showLoading();

        void hideLoading();
    }
}
