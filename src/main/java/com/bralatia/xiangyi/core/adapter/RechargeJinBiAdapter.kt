/*
 * Binds recharge tiers, each showing a coin count, a price and discount text, and picks one of two
 * looks based on the tier's icon text. The tier whose icon equals the limited-time label shows an
 * image badge and hides the unit label and the text badge. Every other tier shows the unit label,
 * a text badge holding the icon text, and red discount text that appears only when present.
 */
package com.bralatia.xiangyi.core.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangyi.bean.beans.RechargeTpl
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.hide
import com.bralatia.xiangyi.suger.setTFDinAltB
import com.bralatia.xiangyi.suger.show

/**
 * 充值档位列表
 */
class RechargeJinBiAdapter : BaseQuickAdapter<RechargeTpl, BaseViewHolder>(
    R.layout.recycler_item_recharge
) {

    override fun convert(holder: BaseViewHolder, item: RechargeTpl) {
        val tvJiubiNum = holder.getView<TextView>(R.id.tv_jiubi_num)
        val ivXsfl = holder.getView<ImageView>(R.id.iv_xsfl)
        val tvDiscountInfo = holder.getView<TextView>(R.id.tv_discount_info)
        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        val tvSend = holder.getView<TextView>(R.id.tv_send)
        val tvJb = holder.getView<TextView>(R.id.tv_jb)
        val ivRechargeDiscountStatus =
            holder.getView<TextView>(R.id.iv_recharge_discount_status)

        tvDiscountInfo.text = item.discountInfo
        tvJiubiNum.text = item.beans.toString()
        // toInt() drops any fraction rather than rounding, so a fractional money such as 6.9 shows
        // "¥ 6".
        tvPrice.text = "¥ ${item.money.toInt()}"

        // Exact string match; any other icon, including null or empty, takes the else branch.
        if (item.icon == "限时福利") {
            // 限时福利
            tvJb.hide()
            ivXsfl.show()
            ivRechargeDiscountStatus.hide()
            tvDiscountInfo.setTextColor(Color.parseColor("#333333"))
        } else {
            // 非限时福利
            ivXsfl.hide()
            // setTFDinAltB is called only in this branch.
            tvJiubiNum.setTFDinAltB()
            ivRechargeDiscountStatus.show()
            ivRechargeDiscountStatus.text = item.icon
            // The badge is first shown with the icon text, then hidden again when that text is
            // null or empty, so an empty badge never appears.
            if (item.icon.isNullOrEmpty()) {
                ivRechargeDiscountStatus.hide()
            } else {
                ivRechargeDiscountStatus.show()
            }

            tvJb.show()
            tvDiscountInfo.setTextColor(Color.parseColor("#FF142B"))
            // The discount text and the send label are shown together only when discountInfo is
            // non-empty; an empty string hides both.
            tvDiscountInfo.visibility =
                if (item.discountInfo.isNotEmpty()) View.VISIBLE else View.GONE
            tvSend.visibility =  if (item.discountInfo.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}
