package com.bralatia.xiangyi.viewmodel

/** The app-wide view model: what every screen shares about the signed-in user and messages. */
class HuanQueViewModel : BaseViewModel() {
}
