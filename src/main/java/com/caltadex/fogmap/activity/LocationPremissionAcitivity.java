/*
 * Asks for location permission when the user taps either of two views and, once coarse location is
 * granted, replaces itself with FogMapActy. getLocationPremission checks only coarse location and,
 * if it is missing, requests coarse and fine together. onRequestPermissionsResult uses the first
 * grant result to decide whether to proceed or to show a dialog that asks again.
 */
package com.caltadex.fogmap.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.R;

public class LocationPremissionAcitivity extends Activity {
    /**
     * Request code matched in onRequestPermissionsResult; results with other codes are ignored.
     */
    private static final int CODE_FOR_LOCATION_PERMISSION = 13;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_locationpremisssion);
        findViewById(R.id.iv_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationPremissionAcitivity.this.getLocationPremission();
            }
        });
        findViewById(R.id.tv_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationPremissionAcitivity.this.getLocationPremission();
            }
        });
    }

    private void getLocationPremission() {
        // If coarse location is already granted, the screen moves on with no system prompt.
        if (ContextCompat.checkSelfPermission(getApplication(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            gotoFogMapActivity();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, CODE_FOR_LOCATION_PERMISSION);
        }
    }

    private void gotoFogMapActivity() {
        // finish only marks this screen to close after the method returns, so startActivity still
        // launches from it, and this screen leaves the back stack.
        finish();
        startActivity(new Intent(this, FogMapActy.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_FOR_LOCATION_PERMISSION) {
            // grantResults[0] is the coarse result, because coarse is first in the request, so the
            // fine result does not decide. An empty array, returned when a request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoFogMapActivity();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                new AlertDialog.Builder(this).setMessage("需要定位权限才能正常使用探索世界").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog cannot be dismissed except through OK, which asks for coarse
                        // location only, using the same code so that this method handles the
                        // answer.
                        ActivityCompat.requestPermissions(LocationPremissionAcitivity.this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, CODE_FOR_LOCATION_PERMISSION);
                    }
                }).setCancelable(false).create().show();
            }
        }
    }
}
