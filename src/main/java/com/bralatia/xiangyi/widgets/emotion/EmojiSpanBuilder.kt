package com.bralatia.xiangyi.widgets.emotion

import android.content.Context
import android.text.SpannableString

/** Builds the text of a post or message; emoji codes stay as written (the app has no emoji art). */
object EmojiSpanBuilder {
    fun buildEmotionSpannable(context: Context, text: String): CharSequence = SpannableString(text)
}
