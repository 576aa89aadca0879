/*
 * Supplies map tiles of 256 by 256 pixels by default, building each tile URL from the x, y and z
 * tile coordinates.
 */
package com.calnovia.iwheretrack.footbar.base.map;

import com.amap.api.maps.model.UrlTileProvider;
import com.calnovia.baseres.utils.L;

import java.net.MalformedURLException;
import java.net.URL;

public class GGMapOverlayTile extends UrlTileProvider {
    public GGMapOverlayTile(int width, int height) {
        super(width, height);
    }

    public GGMapOverlayTile() {
        this(256, 256);
    }

    @Override
    public URL getTileUrl(int x, int y, int z) {
        URL url = null;
        try {
            // A malformed URL is logged and null is returned for that tile.
            url = new URL("https://mt2.google.cn/vt/lyrs=m@142&hl=zh-CN&gl=cn&x=" + x + "&y=" + y + "&z=" + z + "&s=Galil");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        L.v("getTileUrl" + url);
        return url;
    }
}
