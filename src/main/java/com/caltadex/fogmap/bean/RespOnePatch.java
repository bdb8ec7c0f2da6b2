/*
 * Response object adding a single PatchTongYong value, patch, to the inherited BaseResponseParams
 * fields.
 */
package com.caltadex.fogmap.bean;

public class RespOnePatch extends BaseResponseParams {
    private PatchTongYong patch;

    public PatchTongYong getPatch() {
        return patch;
    }

    public void setPatch(PatchTongYong patch) {
        this.patch = patch;
    }
}
