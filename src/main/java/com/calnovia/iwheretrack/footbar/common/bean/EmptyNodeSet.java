/*
 * Placeholder node set with no nodes and no broadcasts, whose overview defaults to three empty
 * strings unless one is set. The nested node class answers every query with empty values, except
 * its location, which comes from the application.
 */
package com.calnovia.iwheretrack.footbar.common.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.photo.Photo;

import java.util.ArrayList;
import java.util.List;

public class EmptyNodeSet implements FootprintNodeSet {
    private FootprintNodeOverview footprintNodeOverview;

    public void setFootprintNodeOverview(FootprintNodeOverview footprintNodeOverview) {
        this.footprintNodeOverview = footprintNodeOverview;
    }

    @Override
    public String getLocalNodeSetId() {
        // hashCode is not overridden, so the id is Object's identity hash of this instance.
        return String.valueOf(hashCode());
    }

    @Override
    public List<? extends FootprintNode> getFootprintNodes() {
        // A new empty list on each call, so additions by a caller change nothing here.
        List<EmptyNode> nodes = new ArrayList<>();
        return nodes;
    }

    @Override
    public FootprintNodeOverview getFootprintNodeOverView() {
        // The default overview is created once and cached; setFootprintNodeOverview replaces it.
        if (footprintNodeOverview == null) {
            footprintNodeOverview = new FootprintNodeOverview("", "", "");
        }
        return footprintNodeOverview;
    }

    @Override
    public List<BroadContent> getLocalBroadContent() {
        // Always empty, so ShareContentUtil falls back to its default body text.
        return new ArrayList<>();
    }

    /**
     * 空的Node类
     */
    private static class EmptyNode implements FootprintNode {
        @NonNull
        @Override
        public List<Photo> getDataPhotos() {
            return new ArrayList<>();
        }

        @Nullable
        @Override
        public String getDataCommentary() {
            return "";
        }

        @Override
        public int getLevel() {
            // Placeholder nodes report level 1; CityNode reports 2.
            return 1;
        }

        @Override
        public void setDataCommentary(String commentary) {
        }

        @Override
        public String getDataNodeTitle() {
            return "";
        }

        @Override
        public void setDataTitle(String title) {
        }

        @Override
        public String getDataNodeTime() {
            return "";
        }

        @Override
        public LatLng getDataNodeLatLng() {
            // Read from the application singleton on each call, so the result follows whatever
            // location the application holds at that moment.
            return IApplication.getInstance().getLocationLatLng();
        }

        @Override
        public void addPhoto(Photo photo) {
        }

        @Override
        public String getDataId() {
            return "";
        }

        @Override
        public String getDataNodeFirstTime() {
            return "";
        }
    }
}
