/*
 * Builds a post from the text field, the media chosen in the picker and held in PicAdapter, and a
 * place title, and hands them to PublishViewModel; its published value closes the screen. Location
 * comes from the last known GPS or network fix, and only once ACCESS_FINE_LOCATION is granted. A
 * denial leads to the app settings, and onResume checks again when the user comes back. The three
 * view models are activity scoped through ViewModelLazy and are built on first use.
 */
package com.bralatia.xiangyi.core.ui.publish

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.base.dialog.MyAlertDialog
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.dialog.ChooseLocationFragment
import com.bralatia.xiangyi.core.ui.dialog.ChoosePublishTypeFragment
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.header
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.suger.showIf
import com.bralatia.xiangyi.ui.main.MineViewModel
import com.bralatia.xiangyi.viewmodel.BaseViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import kotlinx.android.synthetic.main.act_publish_state.*
import java.io.File

/** 发布动态: a text, up to four pictures or one video (publishType 1 or 2), and a place nearby. */
class PublishStateActivity : BaseActivity() {

    class PublishViewModel : BaseViewModel() {
        /** The user's post count after a post went up. */
        val published = MutableLiveData<Long>()

        /**
         * Inside the requestData block, each file is read whole into memory and turned into a name
         * plus Base64 text, then passed with the text and place to publishPost.
         */
        fun publish(content: String, type: Int, media: List<LocalMedia>, location: String) = requestData(published) {
            val files = media.map { m ->
                val path = m.realPath?.takeIf { it.isNotEmpty() } ?: m.path
                // A picker result may be a content URI or a plain file path; a URI is parsed as
                // is, a path is wrapped with fromFile.
                val uri = if (path.startsWith("content:")) Uri.parse(path) else Uri.fromFile(File(path))
                val bytes = Utils.getApp().contentResolver.openInputStream(uri)!!.use { it.readBytes() }
                // The name is the last segment of the URI path; NO_WRAP keeps the Base64 on one
                // line with no line breaks.
                mapOf("name" to File(uri.path!!).name, "data" to Base64.encodeToString(bytes, Base64.NO_WRAP))
            }
            Api.publishPost(content, type, files, location)
        }
    }

    /** The chosen pictures; the add tile shows while fewer than selectMax are chosen. */
    class PicAdapter(private val addView: View) : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_publish_pic) {
        private var selectMax = 4

        fun setSelectMax(max: Int) {
            selectMax = max
            // The tile shows only while room is left: with a max of 4, three chosen items show it
            // and four hide it.
            addView.showIf(data.size < selectMax)
        }

        override fun setList(list: Collection<LocalMedia>?) {
            super.setList(list)
            // Re-applying the current max keeps the tile in step after the selection is replaced.
            setSelectMax(selectMax)
        }

        override fun convert(holder: BaseViewHolder, item: LocalMedia) = LocalImageEngine.loadGridImage(context, item.path, holder.getView(R.id.iv_pic))
    }

    /** Shows the picker's pictures from their paths or content URIs. */
    object LocalImageEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) = imageView.setImageURI(Uri.parse(url))
        /**
         * The long-image view and the completion callback are ignored; every load goes through
         * setImageURI.
         */
        override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) =
            loadImage(context, url, imageView)
        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)
        override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)
    }

    /** Tells a user not yet real-person checked that checked users' posts are seen more. */
    class RealTipsDialog : BaseDialogFragment() {
        override fun getLayoutId() = RealTipsLayoutProvider()()
        override fun initViews() = RealTipsOkClickBinder()(this, requireView())
        override fun configDialog() = RealTipsDialogSizer()(this)
    }

    private val mUserViewModel by ViewModelLazy(MineViewModel::class, StoreProvider(this), DefaultFactoryProvider(this))
    private val mLocationViewModel by ViewModelLazy(LocationQueryViewModel::class, StoreProvider(this), DefaultFactoryProvider(this))
    private val mPublishViewModel by ViewModelLazy(PublishViewModel::class, StoreProvider(this), DefaultFactoryProvider(this))

    /**
     * Set by the settings actions before the user leaves; onResume clears it and checks once.
     */
    var needReCheckLocationPermission = false
    /**
     * Its title is sent with the post, or an empty title when none is chosen.
     */
    var currentLocation: PoiItem? = null
    var maxCount = 4
    lateinit var adapter: PicAdapter
    var publishType: Int by MaxCountObservableProperty(0, this)
    /** Where the user is, once location is allowed and known. */
    private var point: LatLonPoint? = null

    override fun getLayoutId() = R.layout.act_publish_state

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header("发布动态")
        adapter = PicAdapter(tv_add)
        rv_pics.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_pics.adapter = adapter
        mUserViewModel.userInfo.observe(this) {
            // Any realPerson value other than the text True counts as not checked; a failed query
            // shows nothing.
            if (it.isSuccess && it.requireT().baseInfoVO.realPerson != "True") RealTipsDialog().show(supportFragmentManager, "RealTipsDialog")
        }
        // Any published value closes the screen.
        mPublishViewModel.published.observe(this) { finish() }
        mUserViewModel.queryInfo()
        // Checked at once, so point may be known before the place button is tapped.
        checkLocationPermission()
    }

    override fun initEvents(rootView: View) {
        tv_add.onClickNew {
            ChoosePublishTypeFragment().also { it.listener = PublishTypeChooseListener(this) }.show(supportFragmentManager, "ChoosePublishTypeFragment")
        }
        tv_location.onClickNew {
            // Copied to a local because a smart cast does not hold on a mutable property.
            val here = point
            if (here != null) {
                ChooseLocationFragment.newInstance(here).also { it.listener = LocationChooseListener(this) }.show(supportFragmentManager, "ChooseLocationFragment")
            } else {
                MyAlertDialog(this).showAlertWithOKAndCancel("无法获取你的位置，请在设置中允许相遇使用定位", MyAlertDialog.MyDialogCallback(null, NoLocationSettingsAction(this)), "定位权限", "去设置")
            }
        }
        // The adapter's current data is the media list, read when the button is tapped.
        tv_publish.onClickNew { mPublishViewModel.publish(et_content.text.toString(), publishType, adapter.data, currentLocation?.title.orEmpty()) }
    }

    /**
     * Suppressed because getLastKnownLocation only runs after isGranted.
     */
    @SuppressLint("MissingPermission")
    private fun checkLocationPermission() {
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            val manager = getSystemService(LocationManager::class.java)
            // GPS is tried first and network second; with no fix from either, point stays null and
            // the place button shows the settings dialog.
            point = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
                ?.let { LatLonPoint(it.latitude, it.longitude) }
        } else {
            // Uses request code 1; the result handler does not look at the code.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as when the request is interrupted, counts as denied.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            checkLocationPermission()
        } else {
            MyAlertDialog(this).showAlertWithOKAndCancel("发布动态时展示你所在的位置，需要定位权限", MyAlertDialog.MyDialogCallback(null, LocationPermissionSettingsAction(this)), "定位权限申请说明", "去设置")
        }
    }

    override fun onResume() {
        super.onResume()
        if (needReCheckLocationPermission) {
            // Cleared before checking, so each return from settings checks once.
            needReCheckLocationPermission = false
            checkLocationPermission()
        }
    }

    fun showLocationUi(title: String) {
        tv_location.text = title
    }

    /**
     * publishType 2 opens the video gallery and any other type opens pictures; at most maxCount
     * items can be picked.
     */
    fun goToPictureSelectPager(maxCount: Int, publishType: Int) =
        PictureSelector.create(this).openGallery(if (publishType == 2) PictureMimeType.ofVideo() else PictureMimeType.ofImage())
            .imageEngine(LocalImageEngine).maxSelectNum(maxCount).forResult(PictureConfig.CHOOSE_REQUEST)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A new pick replaces the earlier selection instead of adding to it; a cancelled pick
        // leaves it as it was.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) adapter.setList(PictureSelector.obtainMultipleResult(data))
    }
}
