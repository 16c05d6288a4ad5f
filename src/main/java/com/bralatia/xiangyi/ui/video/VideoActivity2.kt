/*
 * Plays the video whose path start passes in the Url extra; playback is requested as soon as the
 * view is set up.
 */
package com.bralatia.xiangyi.ui.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.VideoView
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.suger.header

/** Plays one video. */
class VideoActivity2 : BaseActivity() {
    companion object {
        fun start(activity: Activity, url: String) = activity.startActivity(Intent(activity, VideoActivity2::class.java).putExtra("Url", url))
    }

    override fun getLayoutId() = R.layout.act_video

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header("视频")
        findViewById<VideoView>(R.id.video_view).apply {
            // VideoView accepts start before the source is prepared and begins playing once
            // preparation finishes, so the two calls can follow each other directly.
            setVideoPath(intent.getStringExtra("Url"))
            start()
        }
    }
}
