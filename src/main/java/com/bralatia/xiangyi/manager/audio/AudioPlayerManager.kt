/*
 * Keeps at most one MediaPlayer. start releases the old player, then prepares a new one for the
 * stored path asynchronously and plays it once ready.
 */
package com.bralatia.xiangyi.manager.audio

import android.content.Context
import android.media.MediaPlayer

/** Plays one audio file from the network at a time. */
class AudioPlayerManager(private val context: Context) {
    private var path = ""
    private var player: MediaPlayer? = null

    /**
     * runCatching is used because isPlaying can throw on a player in the wrong state, and any such
     * error reads as not playing.
     */
    val isPlaying get() = runCatching { player?.isPlaying == true }.getOrDefault(false)

    fun setNetPath(path: String) {
        this.path = path
    }

    fun start() {
        stop()
        player = MediaPlayer().apply {
            runCatching {
                setDataSource(path)
                setOnPreparedListener { it.start() }
                prepareAsync()
            }
        }
    }

    fun pause() {
        runCatching { player?.pause() }
    }

    fun stop() {
        player?.release()
        player = null
    }
}
