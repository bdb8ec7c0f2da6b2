// Stand-in for the AMap SDK's TileProvider: the source of an overlay's tiles.
package com.amap.api.maps.model;

public interface TileProvider {

    Tile getTile(int x, int y, int zoom);

    int getTileWidth();

    int getTileHeight();
}
