/*
 * Shows one video in a VideoView with standard media controls, and rewinds it when it ends. A web
 * address is played as a URI and anything else as a file path. The delete button appears only when
 * a caller waits for a result: pressing it returns the clear flag and closes the screen, while
 * back closes it with no result.
 */
package com.caltadex.fogmap.shequ;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.Base2Activity;

/**
 * 播放 "path" 指向的视频（本地文件或网址）。
 * 用 startActivityForResult 打开时（发印象时预览选中的视频）可以删除这个视频：
 * 返回结果码 19，"clear" 为 1。
 */
public class VideoViewPlayActivity extends Base2Activity implements View.OnClickListener {

    private static final int CLEARVIDEO = 19;

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view_play);
        videoView = (VideoView) findViewById(R.id.vv_play);
        findViewById(R.id.tv_video_back).setOnClickListener(this);
        TextView tv_delete = (TextView) findViewById(R.id.tv_video_delete);
        // getCallingActivity is non-null only when this activity was started for a result, so only
        // then is there a caller to hear about a delete.
        if (getCallingActivity() != null) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setOnClickListener(this);
        } else {
            tv_delete.setVisibility(View.GONE);
        }

        String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(getApplicationContext(), "视频地址为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Web addresses go through a parsed URI; anything else, e.g. a local file path, is passed
        // as a path.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            videoView.setVideoURI(Uri.parse(path));
        } else {
            videoView.setVideoPath(path);
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播完回到开头，方便再看
                videoView.seekTo(0);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getApplicationContext(), "视频无法播放", Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            }
        });
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the screen leaves the foreground.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Stops playback and releases the player before the activity goes.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_video_back:
                finish();
                break;
            case R.id.tv_video_delete:
                Intent intent = new Intent();
                intent.putExtra("clear", 1);
                // Result code 19 is used rather than RESULT_OK; back sets no result, so the caller
                // then sees RESULT_CANCELED.
                setResult(CLEARVIDEO, intent);
                finish();
                break;
        }
    }
}
