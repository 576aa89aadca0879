/*
 * Lets one subclass handle text changes from many EditTexts, telling them apart by view id and a
 * caller-supplied tag. register creates one inner TextWatcher per EditText (keyed by the widget's
 * hashCode) or refreshes the tag of an existing one, then attaches it. unregister detaches and
 * forgets it. The inner watcher forwards all three events to this class. Only afterTextChanged
 * must be implemented; the other two are empty by default.
 */
package com.calnovia.iwheretrack.footbar.common;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.widget.EditText;

/**
 * 多EditText使用一个Watcher
 */
public abstract class MultiTextWatcher {
    /**
     * Keyed by the EditText's hashCode, so the same widget always gets back its own watcher.
     */
    private SparseArray<MyTextWatcher> watcherMap = new SparseArray<>();

    public void register(EditText editText, @Nullable Object bindTag) {
        MyTextWatcher textWatcher = watcherMap.get(editText.hashCode());

        if (textWatcher == null) {//若不存在，则创建
            // The view id is captured once here, so events keep reporting this id even if the
            // widget's id changes later.
            textWatcher = new MyTextWatcher(editText.getId(), bindTag);
        } else {
            textWatcher.tag = bindTag;//刷新Tag
        }
        // Removing before adding stops a repeated register from attaching the same watcher twice,
        // which would fire every event twice.
        editText.removeTextChangedListener(textWatcher);//移除
        editText.addTextChangedListener(textWatcher);//重新添加
        watcherMap.put(editText.hashCode(), textWatcher);//保存
    }

    public void unregister(EditText editText) {
        MyTextWatcher textWatcher = watcherMap.get(editText.hashCode());//没有则返回null
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);//移除
        }
        // The entry is removed even when no watcher was found, so repeated calls are harmless.
        watcherMap.remove(editText.hashCode());
    }

    public abstract void afterTextChanged(int viewId, @Nullable Object tag, Editable s);

    public void beforeTextChanged(int viewId, Object tag, CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(int viewId, Object tag, CharSequence s, int start, int before, int count) {

    }

    private class MyTextWatcher implements TextWatcher {
        private int viewId;
        private @Nullable
        Object tag;

        MyTextWatcher(int viewId, @Nullable Object tag) {
            this.viewId = viewId;
            this.tag = tag;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            MultiTextWatcher.this.beforeTextChanged(viewId, tag, s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            MultiTextWatcher.this.onTextChanged(viewId, tag, s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            MultiTextWatcher.this.afterTextChanged(viewId, tag, s);
        }
    }
}
