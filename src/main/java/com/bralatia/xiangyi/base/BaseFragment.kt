/*
 * Fragment base that inflates getLayoutId. In onViewCreated it runs initViews and then initEvents
 * and, if asked, registers with EventBus. It unregisters in onDestroyView, so the registration
 * follows the view rather than the fragment. lazyLoadData runs only on the first onResume.
 */
package com.bralatia.xiangyi.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {
    /**
     * Lives in the fragment instance, not in its view, so it survives view recreation and a
     * fragment coming back from the back stack does not load again.
     */
    private var loaded = false

    abstract fun getLayoutId(): Int

    open fun initViews(rootView: View, savedInstanceState: Bundle?) {}

    open fun initEvents(rootView: View) {}

    /** Runs the first time the fragment is resumed. */
    open fun lazyLoadData() {}

    open fun isRegisterEventBus() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
        initEvents(view)
        if (isRegisterEventBus()) EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoadData()
        }
    }

    override fun onDestroyView() {
        if (isRegisterEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
