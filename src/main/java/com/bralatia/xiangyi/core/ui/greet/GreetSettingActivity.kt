/*
 * Lists greeting voices fetched from the server and plays one at a time with a MediaPlayer. An
 * item's play flag marks the playing row. A tick runnable posted on the window's decor view
 * rewrites that row's remaining seconds once a second. Starting a voice first calls stop, which
 * releases the player, cancels the tick and resets every row, so only one row plays.
 */
package com.bralatia.xiangyi.core.ui.greet

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.bean.beans.QuickVoiceBean
import com.bralatia.xiangyi.core.adapter.QuickVoiceSubAdapter
import com.bralatia.xiangyi.helper.StringHelper
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.header
import com.bralatia.xiangyi.suger.load

/** 打招呼设置: the greeting voices; tapping one plays it (again stops it), counting its seconds down. */
class GreetSettingActivity : BaseActivity() {
    private val mAdapter = QuickVoiceSubAdapter()
    private var player: MediaPlayer? = null
    private val tick = object : Runnable {
        override fun run() {
            // With no playing row the runnable returns without posting itself again, which ends
            // the loop.
            val item = mAdapter.data.firstOrNull { it.play } ?: return
            // Remaining seconds are the duration minus whole elapsed seconds: duration 15 at 4300
            // ms gives 15 - 4 = 11.
            item.currentPlayProcess = item.duration - (player?.currentPosition ?: 0) / 1000
            mAdapter.notifyItemChanged(mAdapter.data.indexOf(item))
            window.decorView.postDelayed(this, 1000)
        }
    }

    override fun getLayoutId() = R.layout.act_plain_recycler

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header("打招呼设置")
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.fl_voice) mAdapter.data[position].let { item -> if (item.play) stop() else play(item) }
        }
        // Each row starts out showing its full duration.
        load(Api::greetVoices) { result -> mAdapter.setList(result.t?.onEach { it.currentPlayProcess = it.duration }) }
    }

    private fun play(item: QuickVoiceBean) {
        stop()
        item.play = true
        player = MediaPlayer().apply {
            setDataSource(StringHelper.getOssVideoUrl(item.url))
            setOnPreparedListener {
                start()
                // The countdown starts only once preparation finishes and playback begins.
                tick.run()
            }
            setOnCompletionListener { stop() }
            prepareAsync()
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun stop() {
        window.decorView.removeCallbacks(tick)
        player?.release()
        player = null
        mAdapter.data.forEach {
            it.play = false
            it.currentPlayProcess = it.duration
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Releases the player and removes pending ticks before the activity is torn down.
        stop()
        super.onDestroy()
    }
}
