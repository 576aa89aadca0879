package com.calnovia.iwheretrack.footbar.common.bean;

/**
 * data of shareAndCustomTracks: the id of the album made on the server.
 */
public class AlbumResponse {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
