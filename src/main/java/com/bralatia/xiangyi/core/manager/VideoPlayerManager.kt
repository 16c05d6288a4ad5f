/*
 * Keeps at most one VideoView alive. Each start tears down the previous view, builds a new one
 * that fills the container, and plays the url, looping if asked.
 */
package com.bralatia.xiangyi.core.manager

import android.view.ViewGroup
import android.widget.VideoView

/** Plays one video at a time inside a given container. */
object VideoPlayerManager {
    private var videoView: VideoView? = null

    fun startPlay(url: String, container: ViewGroup, looping: Boolean) {
        // Stops and detaches any earlier video first, so two never play at once.
        stopPlay()
        videoView = VideoView(container.context).also {
            container.addView(it, ViewGroup.LayoutParams(-1, -1))
            // Looping can only be set on the MediaPlayer, which exists once preparation is done.
            it.setOnPreparedListener { player -> player.isLooping = looping }
            it.setVideoPath(url)
            it.start()
        }
    }

    fun stopPlay() {
        videoView?.let {
            it.stopPlayback()
            (it.parent as? ViewGroup)?.removeView(it)
        }
        videoView = null
    }

    /** Lets go of the player and its screen. */
    fun clear() = stopPlay()
}
