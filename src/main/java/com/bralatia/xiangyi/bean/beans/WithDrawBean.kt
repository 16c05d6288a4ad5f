/*
 * Carries money strings and an Int tplId across Android Parcels: writeToParcel writes four strings
 * and one Int in declaration order, and the Creator rebuilds the data class by reading them back
 * in that order.
 */
package com.bralatia.xiangyi.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class WithDrawBean(
    var money: String = "",
    var quick: String = "",
    var realMoney: String = "",
    var tplId: Int = 0,
    var paymentMoney: String = ""
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(money)
        out.writeString(quick)
        out.writeString(realMoney)
        out.writeInt(tplId)
        out.writeString(paymentMoney)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WithDrawBean> {
        override fun createFromParcel(parcel: Parcel): WithDrawBean {
            // The reads mirror writeToParcel: three strings, then the Int tplId, then
            // paymentMoney; reading the Int at any other position would misalign every later
            // value.
            return WithDrawBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WithDrawBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WithDrawBean> = Creator()
    }
}
