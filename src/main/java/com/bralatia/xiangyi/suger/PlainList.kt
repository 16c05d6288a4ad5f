/*
 * Helpers for simple screens. header wires the shared page header, and plainList puts a tappable
 * one-line-per-item list under it. load runs a blocking server call on the IO dispatcher and then
 * hands the result back in the owner's lifecycle scope. Destroying the owner drops the result, but
 * the blocking request itself still runs to its end.
 */
package com.bralatia.xiangyi.suger

import android.app.Activity
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.basic.RequestResult
import com.bralatia.xiangyi.widgets.HeaderPageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Fills a page's header: its title, and back closes the page. */
fun Activity.header(title: String) = findViewById<HeaderPageView>(R.id.header_page).apply {
    textTitle.text = title
    // Back goes through finish, so any finish override runs too; ImageActivity's, for example,
    // posts the picture position.
    imageViewBack.onClickNew { finish() }
}

/** Fills act_plain_list: the title, one line per item, and what a tap on a line does. */
fun Activity.plainList(title: String, lines: List<String>, onClick: (Int) -> Unit = {}) {
    header(title)
    findViewById<ListView>(R.id.list).apply {
        // simple_list_item_1 shows each line's toString, and the adapter shows the lines list it
        // was given.
        adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, lines)
        // position indexes lines, so onClick can map a tap back to the caller's own item list.
        setOnItemClickListener { _, _, position, _ -> onClick(position) }
    }
}

/** Runs the server [call] off the main thread, then [done] with its result while this owner lives. */
fun <T> LifecycleOwner.load(call: () -> RequestResult<T>, done: (RequestResult<T>) -> Unit) =
    lifecycleScope.launch { done(withContext(Dispatchers.IO) { call() }) }
