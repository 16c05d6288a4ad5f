/*
 * Opens the PictureSelector gallery limited to images and a single selection, returning the choice
 * under PictureConfig.CHOOSE_REQUEST, so the caller must match that request code.
 */
package com.bralatia.xiangyi.utils

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

object PhotoPickerUtils {
    /** Picks one picture for the avatar; it comes back to the activity's onActivityResult. */
    fun pickerAvatarMode(activity: Activity) = PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
        .selectionMode(PictureConfig.SINGLE).forResult(PictureConfig.CHOOSE_REQUEST)
}
