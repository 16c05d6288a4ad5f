/*
 * Post list for one user, loaded by an inner DynamicViewModel whose request result feeds the
 * adapter. The publish button appears only when the list is the signed-in user's own. The list
 * reloads on every onResume, which covers both the first showing and each return from the publish
 * screen. Tapping a post's picture opens the image viewer on that post's picture urls.
 */
package com.bralatia.xiangyi.core.ui.main.dynamic_square

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.basic.RequestResult
import com.bralatia.xiangyi.bean.beans.DynamicItemBean
import com.bralatia.xiangyi.bean.beans.PhotoBean
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.adapter.DynamicListAdapter
import com.bralatia.xiangyi.core.ui.publish.PublishStateActivity
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.header
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.suger.showIf
import com.bralatia.xiangyi.ui.image.ImageActivity
import com.bralatia.xiangyi.utils.SessionUtils
import com.bralatia.xiangyi.viewmodel.BaseViewModel

/** 动态: a user's posts; on one's own, 发布 opens the publish screen and the list reloads on return. */
class DynamicActivity : BaseActivity() {
    companion object {
        /**
         * The post count comes from the caller and only feeds the title; it is not recounted from
         * the loaded list.
         */
        fun newInstance(activity: Activity, userId: Long, postNum: Long) =
            activity.startActivity(Intent(activity, DynamicActivity::class.java).putExtra("UserId", userId).putExtra("PostNum", postNum))
    }

    class DynamicViewModel : BaseViewModel() {
        val posts = MutableLiveData<RequestResult<List<DynamicItemBean>>>()
        fun load(userId: Long) = request(posts) { Api.postList(userId) }
    }

    private val mViewModel: DynamicViewModel by viewModels()
    private val mAdapter = DynamicListAdapter().apply { showType = DynamicListAdapter.USER_DYNAMIC }

    override fun getLayoutId() = R.layout.act_dynamic

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val userId = intent.getLongExtra("UserId", 0)
        header("动态(${intent.getLongExtra("PostNum", 0)})")
        findViewById<View>(R.id.tv_publish).apply {
            showIf(userId == SessionUtils.getUserId())
            onClickNew { jump(PublishStateActivity::class.java) }
        }
        findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(this@DynamicActivity)
            adapter = mAdapter
        }
        mAdapter.mOnItemAdapterListener = object : DynamicListAdapter.OnItemAdapterListener {
            override fun onPhotoClick(index: Int, position: Int, list: MutableList<PhotoBean>) =
                ImageActivity.start(this@DynamicActivity, position, ArrayList(list.map { it.url }), userId, "report", "dynamic")
        }
        // Each result replaces the whole list with its data.
        mViewModel.posts.observe(this) { mAdapter.setList(it.t) }
    }

    override fun onResume() {
        super.onResume()
        // Running in onResume rather than once means every return to this screen fetches the list
        // again.
        mViewModel.load(intent.getLongExtra("UserId", 0))
    }
}
