/*
 * Converts between map coordinates and grid cell names. Cells measure 0.025 degrees of latitude by
 * 0.035 of longitude; a name joins n or s with the row count and e or w with the column count,
 * omits a zero part, and uses c0 when both are zero.
 */
package com.caltadex.fogmap.utils.game;

import com.amap.api.maps.model.LatLng;
import com.caltadex.fogmap.entity.GameLattice;

/**
 * 游戏工具类
 * 更具位置信息获取游戏的格子地址
 */

public class GameUtils {

    /**
     * Row and column come from the offset to a reference point divided by the cell size. A
     * positive row offset gets 1 added before truncation and a negative column offset gets 1
     * subtracted, so row 0 lies just below the reference latitude and column 0 just east of the
     * reference longitude. Example: 0.03 above and 0.01 lower in longitude gives dla 1.2, row 2,
     * and dlo about -0.29, column -1, named n2w1.
     */
    public static GameLattice getName(LatLng latLng) {
        GameLattice gameLattice = new GameLattice();
        //纬度
        double la = latLng.latitude;
        //经度
        double lo = latLng.longitude;
        double dla = (la - 39.922900000000006) / 0.025;
        int intla = (int) (dla > 0.0 ? dla + 1.0 : dla);
        double dlo = (lo - 116.379892) / 0.035;
        int intlo = (int) (dlo < 0.0 ? dlo - 1.0 : dlo);

        String biaoshi = "";
        if (intla > 0) {
            if (intlo > 0) {
                //北东
                biaoshi = "n" + Math.abs(intla) + "e" + Math.abs(intlo);
            } else if (intlo == 0) {
                //经过0经线
                biaoshi = "n" + Math.abs(intla);
            } else if (intlo < 0) {
                //北西
                biaoshi = "n" + Math.abs(intla) + "w" + Math.abs(intlo);
            }
        } else if (intla == 0) {
            if (intlo > 0) {
                //经过0纬线
                biaoshi = "e" + Math.abs(intlo);
            } else if (intlo == 0) {
                //0点
                biaoshi = "c0";
            } else if (intlo < 0) {
                //经过0纬线
                biaoshi = "w" + Math.abs(intlo);
            }
        } else if (intla < 0) {
            if (intlo > 0) {
                //南东
                biaoshi = "s" + Math.abs(intla) + "e" + Math.abs(intlo);
            } else if (intlo == 0) {
                //经过0经线
                biaoshi = "s" + Math.abs(intla);
            } else if (intlo < 0) {
                //南西
                biaoshi = "s" + Math.abs(intla) + "w" + Math.abs(intlo);
            }
        }
        // numx is the signed column and numy the signed row, returned alongside the name.
        gameLattice.setName(biaoshi);
        gameLattice.setNumx(intlo);
        gameLattice.setNumy(intla);
        return gameLattice;
    }

    /**
     * Parses a name in getName's form back into row and column and returns a point derived from
     * them. Any name containing c0 maps to 0,0; a name with none of c0, n, s, e or w throws
     * NullPointerException, and a non-numeric remainder makes parseInt throw
     * NumberFormatException.
     */
    public static LatLng getLatlng(String areaname) {
        int numx = 0;
        int numy = 0;

        if (areaname.contains("c0")) {
            numx = 0;
            numy = 0;
        } else {
            if (areaname.contains("n") && areaname.contains("e")) {
                //北东
                String[] split = areaname.split("e");
                numx = Integer.parseInt(split[1]);
                numy = Integer.parseInt(split[0].replace("n", ""));
            } else if (areaname.contains("n") && areaname.contains("w")) {
                //北西
                String[] split = areaname.split("w");
                numx = -Integer.parseInt(split[1]);
                numy = Integer.parseInt(split[0].replace("n", ""));
            } else if (areaname.contains("n")) {
                //0经线
                numx = 0;
                numy = Integer.parseInt(areaname.replace("n", ""));
            } else if ((areaname.contains("s") && areaname.contains("e")) || (areaname.contains("s") && areaname.contains("w"))) {
                //南东
                if (areaname.contains("e")) {
                    String[] split = areaname.split("e");
                    numx = Integer.parseInt(split[1]);
                    numy = -Integer.parseInt(split[0].replace("s", ""));
                } else if (areaname.contains("w")) {
                    String[] split = areaname.split("w");
                    numx = -Integer.parseInt(split[1]);
                    numy = -Integer.parseInt(split[0].replace("s", ""));
                }
            } else if (areaname.contains("s")) {
                //0经线
                numx = 0;
                numy = -Integer.parseInt(areaname.replace("s", ""));
            } else if (areaname.contains("e")) {
                //东
                numx = Integer.parseInt(areaname.replace("e", ""));
                numy = 0;
            } else if (areaname.contains("w")) {
                numx = -Integer.parseInt(areaname.replace("w", ""));
                numy = 0;
            } else {
                throw new NullPointerException("没有找到该名称的地址");
            }
        }

        // The point is a fixed base plus row times 0.025 and column times 0.035; n2w1 gives
        // 39.9604, 116.362392.
        double latitude = 39.9104 + numy * 0.025;
        double longitude = 116.397392 + numx * 0.035;
        return new LatLng(latitude, longitude);
    }
}
