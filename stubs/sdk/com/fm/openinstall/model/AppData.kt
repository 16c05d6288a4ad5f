// Stand-in for OpenInstall's install data.
package com.fm.openinstall.model

class AppData(private val data: String) {
    fun getData() = data
}
