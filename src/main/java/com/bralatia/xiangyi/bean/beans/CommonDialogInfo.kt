/*
 * Dialog settings that travel as a Parcelable. writeToParcel and Creator.createFromParcel must
 * keep exactly the same field order. content goes through TextUtils so that styled text keeps its
 * spans.
 */
package com.bralatia.xiangyi.bean.beans

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.StringDef

class CommonDialogInfo(
    var title: String? = null,
    var content: CharSequence? = null,
    var image: String? = null,
    var imageRes: Int? = null,
    var okText: String? = null,
    var cancelText: String? = null,
    var cancelable: Boolean = true,
    @Mode var mode: String = ""
) : Parcelable {

    /**
     * Limits mode at compile time to "" or "Dark".
     */
    @StringDef("", "Dark")
    @Retention(AnnotationRetention.SOURCE)
    annotation class Mode

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        TextUtils.writeToParcel(content, out, flags)
        out.writeString(image)
        // writeValue keeps null apart from a number, so an unset imageRes reads back as null
        // rather than 0.
        out.writeValue(imageRes)
        out.writeString(okText)
        out.writeString(cancelText)
        // Booleans travel as 1 or 0, and readInt() == 1 turns them back.
        out.writeInt(if (cancelable) 1 else 0)
        out.writeString(mode)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CommonDialogInfo> {
        override fun createFromParcel(parcel: Parcel): CommonDialogInfo {
            return CommonDialogInfo(
                parcel.readString(),
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() == 1,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CommonDialogInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommonDialogInfo> = Creator()
    }
}
