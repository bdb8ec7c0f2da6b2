/*
 * Response wrapping one PatchTongYong, whose getters derive name, image path and color.
 */
package com.caltadex.fogmap.bean;

public class RespGetPatchName extends BaseResponseParams {

    private PatchTongYong data;

    public PatchTongYong getData() {
        return data;
    }

    public void setData(PatchTongYong data) {
        this.data = data;
    }
}
