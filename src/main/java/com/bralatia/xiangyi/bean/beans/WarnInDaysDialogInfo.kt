/*
 * Holds the text of a dialog and moves it through an Android Parcel: writeToParcel writes four
 * strings in field order, and the Creator rebuilds the object by reading them back in that same
 * order.
 */
package com.bralatia.xiangyi.bean.beans

import android.os.Parcel
import android.os.Parcelable

class WarnInDaysDialogInfo(
    var title: String = "温馨提示",
    var content: String = "",
    var knowText: String = "我知道了",
    var checkText: String = ""
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(content)
        out.writeString(knowText)
        out.writeString(checkText)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WarnInDaysDialogInfo> {
        override fun createFromParcel(parcel: Parcel): WarnInDaysDialogInfo {
            // The reads must follow writeToParcel's order exactly (title, content, knowText,
            // checkText); because all four are strings, reordering either side swaps fields
            // silently.
            return WarnInDaysDialogInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WarnInDaysDialogInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WarnInDaysDialogInfo> = Creator()
    }
}
