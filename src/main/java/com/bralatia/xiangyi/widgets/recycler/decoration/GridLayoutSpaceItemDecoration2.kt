package com.bralatia.xiangyi.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** [space] px between the cells of a grid, none at its outer edges. */
class GridLayoutSpaceItemDecoration2(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val columns = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        val column = position % columns
        outRect.left = column * space / columns
        outRect.right = space - (column + 1) * space / columns
        if (position >= columns) outRect.top = space
    }
}
