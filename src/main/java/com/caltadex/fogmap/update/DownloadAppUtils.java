/*
 * Starts an app update download. download writes the APK to external storage through
 * FileDownloader and reports each progress step and completion as an explicit broadcast to
 * UpdateAppReceiver. downloadForWebView instead hands the URL to whatever app handles viewing it.
 */
package com.caltadex.fogmap.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.caltadex.fogmap.utils.LogUtil;

import java.io.File;

public class DownloadAppUtils {
    private static final String TAG = "DownloadAppUtils";

    public static long downloadUpdateApkId = -1;
    /**
     * Set by download before the task starts, so other code can find the APK file once it
     * completes.
     */
    public static String downloadUpdateApkFilePath;

    public static void downloadForWebView(Context context, String url){
        Uri uri=Uri.parse(url);
        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
        // Needed when context is not an activity, since starting an activity from such a context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
    /**
     * 下载应用（应用内）
     *
     * @param appName 文件名及通知标题
     * @param apkUrl  apk下载地址
     */
    public static void download(Context context, String apkUrl, final String appName, int serviceCode) {
        LogUtil.e("TAG","111111111111111");
        context.getPackageName();

        // With no mounted external storage the call returns with no message and no download.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

              // appName "Fog" and serviceCode 12 give "Fog_12.apk" at the storage root, so each
              // service code gets its own file.
              String   fileName =appName+"_"+serviceCode+".apk";
        downloadUpdateApkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +fileName;
        // setup has to run before getImpl is used.
        FileDownloader.setup(context);

        LogUtil.e("TAG","2222222222");
        FileDownloader.getImpl().create(apkUrl)
                .setPath(downloadUpdateApkFilePath)
                .setForceReDownload(false)
                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        LogUtil.e("TAG","pending");

                    }
                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // Skipped while the total size is unknown (0 or less), which avoids
                        // dividing by zero; 2,500,000 of 10,000,000 bytes sends 25.
                        if (totalBytes > 0) send(context, (int) (100.0 * soFarBytes / totalBytes), appName);
                        LogUtil.e("TAG","progress");

                    }
                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        LogUtil.e("TAG","paused");

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Completion always reports 100, even if the last progress callback
                        // reported less.
                        send(context, 100, appName);
                        LogUtil.e("TAG","completed");
                    }
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Toast.makeText(context,"下载出错",Toast.LENGTH_SHORT).show();
                        LogUtil.e("TAG","error");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        LogUtil.e("TAG","warn");
                    }
                }).start();
    }



    private static void send(Context context, int progress, String title) {
        Intent intent = new Intent("teprinciple.update");
        intent.putExtra("progress", progress);
        intent.putExtra("title", title);
        // The explicit component sends the broadcast only to UpdateAppReceiver in this package,
        // with progress and title as extras.
        intent.setComponent(new ComponentName("com.caltadex.fogmap", "com.caltadex.fogmap.update.UpdateAppReceiver"));
        context.sendBroadcast(intent);
    }
}
