/*
 * Base view holder for the album share list. Each row holds a Presenter and redraws itself from an
 * Info in updateUI. The nested UIView enum ties each row kind to its layout and holder class, and
 * find maps a view type number back to a kind by ordinal.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.iwheretrack.R;

public abstract class UI extends RecyclerView.ViewHolder {

    /**
     * Shared by every row; rows call into it for actions such as adding a node photo.
     */
    protected Presenter model;

    protected final Context getContext() {
        return itemView.getContext();
    }

    UI(View itemView, Presenter model) {
        super(itemView);
        this.model = model;
    }

    public abstract void updateUI(Info info);

    enum UIView {
        Head {
            @Override
            int getLayoutRes() {
                return R.layout.view_album_share_header;
            }

        }, Foot {
            @Override
            int getLayoutRes() {
                return R.layout.view_album_share_footer;
            }
        }, Node {
            @Override
            int getLayoutRes() {
                return R.layout.view_album_share_node;
            }
        }, Photo {
            @Override
            int getLayoutRes() {
                return R.layout.view_album_share_photo;
            }
        }, AddPhotoButton {
            @Override
            int getLayoutRes() {
                return R.layout.view_album_share_button;
            }
        };

        @LayoutRes
        abstract int getLayoutRes();

        /**
         * Matches by ordinal, so reordering the constants changes which number means which row. An
         * unknown number gives null.
         */
        static UIView find(int ordinal) {
            for (UIView v : UIView.values()) {
                if (v.ordinal() == ordinal) {
                    return v;
                }
            }
            return null;
        }

        UI createUI(LayoutInflater inflater, ViewGroup parent, Presenter model) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View v = inflater.inflate(getLayoutRes(), parent, false);
            switch (this) {
                case Head:
                    return new UIHead(v, model);
                case Foot:
                    return new UIFoot(v, model);
                case Node:
                    return new UINode(v, model);
                case Photo:
                    return new UIPhoto(v, model);
                case AddPhotoButton:
                    return new UIButton(v, model);
                default:
                    return null;

            }
        }

    }
}
