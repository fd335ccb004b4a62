/*
 * Inflates a description with a like icon and a dislike icon and exposes them as fields. LikeValue
 * carries the text, an optional colour resource and two fixed drawable resources that callers can
 * apply to the icons.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.selratra.ru.selratra.kvs.R

class RateByLikesView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    class LikeValue(
        val description: String,
        @ColorRes val colorResId: Int?,
    ) {
        /**
         * Set from constants in the class body, not from the constructor, so every LikeValue holds
         * the same two drawable ids.
         */
        @DrawableRes val likeResId = R.drawable.ic_like_action
        @DrawableRes val dislikeResId = R.drawable.ic_dislike_action

        /**
         * Compares all four properties, but both drawable ids are the same constants for every
         * instance, so two values are equal exactly when description and colorResId match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LikeValue) return false
            return description == other.description &&
                likeResId == other.likeResId &&
                dislikeResId == other.dislikeResId &&
                colorResId == other.colorResId
        }

        override fun hashCode(): Int {
            // Folds description, likeResId and dislikeResId with a multiplier of 31; a null
            // colorResId adds 0 to the final result.
            val result = ((description.hashCode() * 31 + likeResId) * 31 + dislikeResId) * 31
            return result + (colorResId?.hashCode() ?: 0)
        }

        override fun toString(): String =
            "Value(description=$description, likeResId=$likeResId, dislikeResId=$dislikeResId, colorResId=$colorResId)"
    }

    val descriptionView: TextView
    val likeIcon: ImageView
    val dislikeIcon: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_rate_by_likes, this, true)
        descriptionView = findViewById(R.id.descriptionTV)
        likeIcon = findViewById(R.id.likeIV)
        dislikeIcon = findViewById(R.id.dislikeIV)
    }
}
