package com.calnovia.iwheretrack.footbar.common.bean;

import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.share.SubmitNode;

/**
 * One footprint of an album as sent in the "tracks" param of shareAndCustomTracks: its track id,
 * name and cover photo url.
 */
public class SubmitTrack {
    private String trackId;
    private String trackName;
    private String coverUrl;

    public static SubmitTrack create(FootprintNode node, String coverUrl) {
        SubmitTrack track = new SubmitTrack();
        track.trackId = SubmitNode.getTrackId(node);
        track.trackName = node.getDataNodeTitle();
        track.coverUrl = coverUrl;
        return track;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
