/*
 * Binds each feed post into a list row: author header and badges, text with a lazily measured
 * expand toggle, like count with an optional SVGA animation, time, city, group name and a media
 * area. The media area takes one of three shapes: a single image or video cover, a nested photo
 * grid driven by DynamicPhotosAdapter, or nothing. Grids in every row share one RecycledViewPool
 * and report taps back here through ChildOnItemClick. onItemClick then forwards the row, the
 * tapped index and the full picture list to the host's OnItemAdapterListener. Rows are recycled,
 * so convert first hides every optional view and then shows only what the item needs.
 */
package com.bralatia.xiangyi.core.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangyi.bean.beans.DynamicItemBean
import com.bralatia.xiangyi.bean.beans.PhotoBean
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.helper.StringHelper
import com.bralatia.xiangyi.interfaces.ChildOnItemClick
import com.bralatia.xiangyi.suger.dp2px
import com.bralatia.xiangyi.suger.hide
import com.bralatia.xiangyi.suger.logger
import com.bralatia.xiangyi.suger.show
import com.bralatia.xiangyi.utils.GlideUtil
import com.bralatia.xiangyi.utils.ScreenUtils
import com.bralatia.xiangyi.utils.SessionUtils
import com.bralatia.xiangyi.utils.TimeUtils
import com.bralatia.xiangyi.utils.svga.SVGAHelper
import com.bralatia.xiangyi.widgets.emotion.EmojiSpanBuilder
import com.bralatia.xiangyi.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.bralatia.xiangyi.widgets.svgaView.SVGADrawable
import com.bralatia.xiangyi.widgets.svgaView.SVGAPlayerView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class DynamicListAdapter : BaseQuickAdapter<DynamicItemBean, BaseViewHolder>(R.layout.item_dynamic_list), LoadMoreModule,
    ChildOnItemClick {

    companion object {
        const val HOME_DYNAMIC = 0
        const val USER_DYNAMIC = 1
        /**
         * Screen-derived sizes in pixels, computed once when the companion object is first
         * touched.
         */
        val SINGLE_PHOTO_MAX_WIDTH: Int = ScreenUtils.getScreenWidth() - 120.dp2px()
        val SINGLE_PHOTO_MAX_HEIGHT: Int = 300.dp2px()
        val SINGLE_PHOTO_DEFAULT = 200.dp2px()
        val SINGLE_PHOTO_MINI_SIZE = 150.dp2px()
        val space = 3.dp2px()
        /**
         * Width of two of three grid columns plus the gap between them, computed lazily on first
         * access. If dp2px scales by 3 on a 1080 px screen, (1080 - 60 - 18) / 3 = 334, and 334 *
         * 2 + 9 = 677.
         */
        val Width_4 by lazy { (((ScreenUtils.getScreenWidthFloat() - 20.dp2px() - space * 2) / 3) * 2 + space).toInt() }
    }
    var mOnItemAdapterListener: OnItemAdapterListener? = null
    var showType = HOME_DYNAMIC

    /**
     * 每个大图的photo所拥有的小图adp，共用同一个缓存池
     */
    private val mPhotoViewPool: RecyclerView.RecycledViewPool by lazy {
        RecyclerView.RecycledViewPool()
    }

    init {
        // Caps the shared pool at 20 cached views of view type 0 across all nested grids.
        mPhotoViewPool.setMaxRecycledViews(0, 20)
        // Only these IDs are routed to the child-click listener; other views in the row do not
        // report child clicks.
        addChildClickViewIds(
            R.id.header_pic, R.id.sdv_photo,
            R.id.fl_video,R.id.follow_num_panel, R.id.ll_send_gift,R.id.tv_hello,R.id.tv_circle_name
        )
    }

    override fun convert(holder: BaseViewHolder, item: DynamicItemBean) {
        val allPhotos = item.picList.map {
            PhotoBean(it.pic,0,it.headRealPeople,it.realPerson)
        }.toMutableList()
        // Only the first nine pictures go to the grid, while allPhotos keeps every picture and is
        // handed to the grid adapter as totalList, so a photo click can page through all of them.
        val photoList = if (allPhotos.size > 9) allPhotos.subList(0, 9) else allPhotos
        // The first row shows the top line instead of the spacer used between later rows.
        if(holder.bindingAdapterPosition==0){
            show(holder.getView(R.id.tv_line_first))
            hide(holder.getView(R.id.tv_height_dynic))
        }else{
            hide(holder.getView(R.id.tv_line_first))
            show(holder.getView(R.id.tv_height_dynic))
        }
        // Resets media views and the real-person tag, because a recycled holder may still show the
        // previous item's media.
        hide(holder.getView<RecyclerView>(R.id.rv_photos))
        hide(holder.getView<ImageView>(R.id.sdv_photo))
        hide(holder.getView<FrameLayout>(R.id.fl_video))
        hide(holder.getView<ImageView>(R.id.iv_real_tag))

        val headPic = holder.getView<ImageView>(R.id.header_pic)
        val helloImage =  holder.getView<ImageView>(R.id.tv_hello)
        val iv_real =  holder.getView<ImageView>(R.id.iv_real)
        val iv_user_vip =  holder.getView<ImageView>(R.id.iv_user_vip)
        val viewDivider =  holder.getView<View>(R.id.view_divider)

        // Attributes are joined with a full-width bar, and the view is hidden when the list is
        // empty.
        holder.setText(R.id.tv_ip_content,item.attrList.joinToString("｜")).setGone(R.id.tv_ip_content,item.attrList.isEmpty())
        show(headPic)
        holder.setVisible(R.id.tv_mkf_name, true)
        GlideUtil.loadCircular(context as Activity, item.headPic, headPic , 16)
        var shownName=""
        // Names longer than 10 UTF-16 units are cut, so a 12-character name shows its first 10
        // plus an ellipsis.
        if (item.nickname.length>10){
            shownName=item.nickname.substring(0,10)+"…"
        }else shownName=item.nickname
        holder.setText(R.id.tv_mkf_name, shownName)
        if (item.vipType.isNotEmpty()) {
            holder.setTextColorRes(R.id.tv_mkf_name, R.color.vip_nick_name_color)
        } else {
            holder.setTextColorRes(R.id.tv_mkf_name, R.color.black_333)
        }

        // The greeting button is hidden on the current user's own posts.
        if (SessionUtils.getUserId() == item.userId){
            helloImage.visibility=View.GONE
        }else
            helloImage.visibility=View.VISIBLE
        if (item.vipType.isNotEmpty()){
            show(iv_user_vip)
        }else{
            hide(iv_user_vip)
        }
        if (item.realPerson) {
            show(iv_real)
        } else {
            hide(iv_real)
        }

        //动态内容，无论是否为空，都需要绑定TextView，空则隐藏,防止回收利用后的复用问题

        val tvDynamicContent = holder.getView<TextView>(R.id.tv_dyc_content)
        if (item.content.isNotEmpty()) {
            holder.setGone(R.id.tv_dyc_content, false)

            val spannableString =
                EmojiSpanBuilder.buildEmotionSpannable(context, item.content)
            tvDynamicContent.text = spannableString

            // hasEllipsis is cached on the item, so the text is measured only the first time it is
            // bound. post defers the measurement until the TextView has a layout.
            if (item.hasEllipsis == null) {
                tvDynamicContent.post {
                    val layout = tvDynamicContent.layout
                    // A layout that is still null counts as no ellipsis.
                    val ellipsisCount = layout?.getEllipsisCount(tvDynamicContent.lineCount - 1) ?: 0
                    //未初始化时，根据行数和省略情况判断是否有省略号
                    if (item.hasEllipsis == null) {
                        // Re-checked inside the callback because another bind of the same item may
                        // already have set the value.
                        item.hasEllipsis = tvDynamicContent.lineCount > 5 || ellipsisCount != 0
                    }
                    holder.setGone(R.id.tv_expansion, !item.hasEllipsis!!)
                }
            } else {
                holder.setGone(R.id.tv_expansion, !item.hasEllipsis!!)
            }
        } else {
            holder.setGone(R.id.tv_expansion, true).setGone(R.id.tv_dyc_content, true)
        }
        // A zero count shows the word "赞" instead of a number.
        if (item.praiseNum == 0L) {
            holder.setText(R.id.tv_follow_num, "赞")
        } else {
            holder.setText(R.id.tv_follow_num, StringHelper.formatNum(item.praiseNum))
        }

        val lav_zan = holder.getView<ImageView>(R.id.lav_zan)
        val svga_icon = holder.getView<SVGAPlayerView>(R.id.svga_icon)
        // Both branches show the static icon. Its selected state alone marks whether the user has
        // liked the post.
        if (item.hasPraise) {
            hide(svga_icon)
            show(lav_zan)
            lav_zan.isSelected = true
        } else {
            hide(svga_icon)
            show(lav_zan)
            lav_zan.isSelected = false
        }

        // isSvga overrides the static icon and plays the like animation from the asset path.
        if (item.isSvga){
            show(svga_icon)
            hide(lav_zan)
            startPlayLuckySvga(svga_icon,"svga/dy_zan.svga")
        }
        holder.setText(R.id.tv_send_gift, item.readNum)

        val showTime = TimeUtils.formatMessageListTime(item.postTime)

        // Location views start hidden and are revealed only when the item has a city.
        holder.setGone(R.id.iv_map, true)
        holder.setGone(R.id.tv_location, true)
        holder.setGone(R.id.tv_time, false)
        holder.setText(R.id.tv_time, showTime)
        if (item.city.isNotEmpty()) {
            holder.setGone(R.id.iv_map, false)
            holder.setGone(R.id.tv_location, false)
            holder.setText(R.id.tv_location, item.city)
        }

        if (item.group==null) {
            holder.setGone(R.id.tv_circle_name, true)
        }else{
            holder.setGone(R.id.tv_circle_name, false)
            holder.getView<TextView>(R.id.tv_circle_name).text=item.group!!.groupName

        }

        // A video takes precedence. A post with a video and several pictures takes this branch and
        // shows the video cover, not the grid.
        if (photoList.size == 1 || item.videoUrl.isNotEmpty()) {//单张图片或视频
            holder.setGone(R.id.rv_photos, true)

            var url = if (item.videoUrl.isEmpty()) {
                photoList[0].url
            } else {
                item.videoCover
            }

            holder.setGone(R.id.iv_real_tag, true)

            if (item.videoUrl.isEmpty()) {
                holder.setVisible(R.id.sdv_photo, true).setGone(R.id.fl_video, true)
                val sdv = holder.getView<ImageView>(R.id.sdv_photo)
                GlideUtil.loadCircular(context as Activity, url, sdv , 16)

                // realPerson is compared with the exact string "True". picList[0] is the source of
                // photoList[0].
                if (item.picList[0].realPerson == "True") {
                    holder.setVisible(R.id.iv_real_tag, true)
                } else {
                    holder.setGone(R.id.iv_real_tag, true)
                }
            } else {
                holder.setVisible(R.id.fl_video, true).setGone(R.id.sdv_photo, true)
                val fl_video = holder.getView<FrameLayout>(R.id.fl_video)
                val params = fl_video.layoutParams as ConstraintLayout.LayoutParams

                // The video frame always gets a fixed 150 by 200 dp size, whatever the cover's
                // proportions.
                params.height = 200.dp2px()
                params.width = 150.dp2px()
                fl_video.requestLayout()

                val anchorPicture = holder.getView<ImageView>(R.id.anchorPicture)
                GlideUtil.loadCircular(this.context as Activity, url, anchorPicture , 6)
            }

        } else if (photoList.size > 1) {//多张图片
                holder.setVisible(R.id.rv_photos, true).setGone(R.id.sdv_photo, true).setGone(R.id.fl_video, true)

                val recyclerView = holder.getView<RecyclerView>(R.id.rv_photos)
                recyclerView.setRecycledViewPool(mPhotoViewPool)
                recyclerView.setHasFixedSize(true)
                //宫格排列
                val column = when (photoList.size) {
                    2 -> 2
                    3 -> 3
                    4 -> 2
                    else -> 3
                }

                recyclerView.layoutManager = GridLayoutManager(context, column)

                // The decoration is added only once, because the RecyclerView is reused and adding
                // it on every bind would stack the spacing.
                if (recyclerView.itemDecorationCount <= 0) {
                    recyclerView.addItemDecoration(GridLayoutSpaceItemDecoration2(space))
                }
                val adapter: DynamicPhotosAdapter
                // An existing grid adapter is reused and given new data rather than replaced.
                if (recyclerView.adapter != null) {
                    adapter = recyclerView.adapter as DynamicPhotosAdapter
                } else {
                    adapter = DynamicPhotosAdapter()
                    recyclerView.adapter = adapter
                }

                adapter.setList(photoList)
                // The row position is stored on the grid adapter so that onItemClick can report
                // which post was tapped.
                adapter.currentPosition = holder.layoutPosition
                adapter.totalList = allPhotos
                // This adapter receives grid taps through its ChildOnItemClick implementation.
                adapter.setOnItemClickListener(this)
        } else {//没有图片
            holder.setGone(R.id.rv_photos, true).setGone(R.id.sdv_photo, true)
                .setGone(R.id.fl_video, true)
        }

    }

    /**
     * Does nothing for a null url. Otherwise it shows the player at once and starts it only when
     * parsing completes. Parse errors are ignored.
     */
    private fun startPlayLuckySvga(svgaPlayer: SVGAPlayerView, url: String?) {
        url ?: return
        val parseCompletion = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaPlayer.setImageDrawable(SVGADrawable(videoItem))
                svgaPlayer.startAnimation()
            }

            override fun onError() {}
        }
        show(svgaPlayer)
        SVGAHelper.startParse(url, parseCompletion)
    }

    /**
     * Assumes the clicked adapter is a DynamicPhotosAdapter set up in convert, so the cast fails
     * for any other adapter.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        logger(this, "点击了子adp position=$position")
        adapter as DynamicPhotosAdapter


        this@DynamicListAdapter.mOnItemAdapterListener?.onPhotoClick(adapter.currentPosition, position, adapter.totalList)
    }

    /**
     * index is the post's layout position, position is the tapped grid cell, and list holds all of
     * the post's pictures, including those beyond the nine shown.
     */
    interface OnItemAdapterListener {
        fun onPhotoClick(index: Int, position: Int,list: MutableList<PhotoBean>)
    }
}
