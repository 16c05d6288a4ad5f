package com.bralatia.xiangyi.widgets.bgabanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView

/** A paged banner: one item view per model, filled by [Adapter], clicks to [Delegate], optional auto-paging. */
@Suppress("UNCHECKED_CAST")
class BGABanner(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun interface Adapter<V : View, M> {
        fun fillBannerItem(banner: BGABanner, itemView: V, model: M?, position: Int)
    }

    fun interface Delegate<V : View, M> {
        fun onBannerItemClick(banner: BGABanner, itemView: V, model: M?, position: Int)
    }

    val viewPager = ViewPager(context).also { addView(it, LayoutParams(-1, -1)) }
    private var views = listOf<View>()
    private var adapter: Adapter<View, Any?>? = null
    private var delegate: Delegate<View, Any?>? = null
    private var autoPlayAble = false
    private var allowUserScrollable = true
    private val autoPlayTask: Runnable = Runnable {
        if (views.size > 1) currentItem = (currentItem + 1) % views.size
        startAutoPlay()
    }

    init {
        viewPager.setOnTouchListener { _, _ -> !allowUserScrollable }
    }

    var currentItem: Int
        get() = viewPager.currentItem
        set(value) { viewPager.currentItem = value }

    fun <V : View, M> setAdapter(adapter: Adapter<V, M>) {
        this.adapter = adapter as Adapter<View, Any?>
    }

    fun <V : View, M> setDelegate(delegate: Delegate<V, M>) {
        this.delegate = delegate as Delegate<View, Any?>
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(listener)
    }

    fun setData(@LayoutRes layoutResId: Int, models: List<*>, tips: List<String>?) =
        show(models) { LayoutInflater.from(context).inflate(layoutResId, viewPager, false) }

    /** Each item is a SimpleDraweeView. */
    fun setData(models: List<*>, tips: List<String>?) = show(models) { SimpleDraweeView(context) }

    private fun show(models: List<*>, create: () -> View) {
        views = models.mapIndexed { position, model ->
            create().also { view ->
                adapter?.fillBannerItem(this, view, model, position)
                view.setOnClickListener { delegate?.onBannerItemClick(this, view, model, position) }
            }
        }
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = views.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int) = views[position].also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
    }

    fun getItemView(position: Int): View? = views.getOrNull(position)

    fun setAutoPlayAble(autoPlayAble: Boolean) {
        this.autoPlayAble = autoPlayAble
    }

    fun setAllowUserScrollable(allow: Boolean) {
        allowUserScrollable = allow
    }

    fun startAutoPlay() {
        stopAutoPlay()
        if (autoPlayAble) postDelayed(autoPlayTask, 3000)
    }

    fun stopAutoPlay() {
        removeCallbacks(autoPlayTask)
    }

    override fun onDetachedFromWindow() {
        stopAutoPlay()
        super.onDetachedFromWindow()
    }
}
