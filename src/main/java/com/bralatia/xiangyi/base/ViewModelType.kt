/*
 * Resolves an owner's ViewModel class by reflection from its generic superclass and obtains the
 * instance through ViewModelProvider.
 */
package com.bralatia.xiangyi.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import java.lang.reflect.ParameterizedType

/** The view model named by the first type argument of the owner's generic base class. */
@Suppress("UNCHECKED_CAST")
internal fun <VM : ViewModel> ViewModelStoreOwner.typedViewModel(): VM {
    var type = javaClass.genericSuperclass
    // Climbs from the runtime class until a superclass is written with type arguments. For class A
    // : BaseVMActivity<XViewModel>(), the first step already finds BaseVMActivity<XViewModel>, and
    // XViewModel is then requested from the owner's store.
    while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
    return ViewModelProvider(this).get(type.actualTypeArguments[0] as Class<VM>)
}
