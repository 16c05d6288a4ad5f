/*
 * Centered dialog for typing a new quick reply. Save trims the text and shows a toast if nothing
 * is left; otherwise it asks the activity-scoped GreetViewModel to add the text. The dialog closes
 * itself only when the view model's editSuccessFlag turns true.
 */
package com.bralatia.xiangyi.core.ui.dialog

import android.view.Gravity
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.viewmodel.GreetViewModel
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.utils.ToastUtils

/** Enters a new quick reply and saves it through the activity's GreetViewModel; an empty text is refused. */
class GreetTextInputFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = GreetTextInputFragment()
    }

    private val mViewModel: GreetViewModel by activityViewModels()

    override fun getLayoutId() = R.layout.dialog_greet_text_input

    override fun initViews() {
        requireView().findViewById<android.view.View>(R.id.tv_save).onClickNew {
            val text = requireView().findViewById<EditText>(R.id.et_content).text.toString().trim()
            if (text.isEmpty()) ToastUtils.show("请输入常用语") else mViewModel.addGreet(text)
        }
        // Reset before observing, because LiveData hands a new observer its current value. A true
        // left over from an earlier save would otherwise close the dialog at once.
        mViewModel.editSuccessFlag.value = false
        mViewModel.editSuccessFlag.observe(viewLifecycleOwner) { if (it) dismiss() }
    }

    override fun configDialog() = setDialogSize(Gravity.CENTER, 30)

    fun show(activity: FragmentActivity, tag: String) = show(activity.supportFragmentManager, tag)
}
