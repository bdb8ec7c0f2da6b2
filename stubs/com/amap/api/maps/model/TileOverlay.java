// Stand-in for the AMap SDK's TileOverlay: an overlay on the map; nothing is drawn or cached here,
// so clearing its cache only means the next tiles are asked of its provider again.
package com.amap.api.maps.model;

public class TileOverlay {

    private final TileProvider provider;

    public TileOverlay(TileProvider provider) {
        this.provider = provider;
    }

    public void clearTileCache() {
    }
}
