/*
 * A RecyclerView that, when its parent measures height as UNSPECIFIED with a non-zero size hint,
 * drops that hint to 0 before measuring.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class FixRecyclerView : RecyclerView {
  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

  override fun onMeasure(widthSpec: Int, heightSpec: Int) {
    val hasHeightSize = MeasureSpec.getSize(heightSpec) != 0
    val isHeightUnspecified = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED

    // For example, UNSPECIFIED with size 500 becomes UNSPECIFIED with 0; EXACTLY and AT_MOST specs
    // pass through unchanged.
    if (hasHeightSize && isHeightUnspecified) {
      val wrapContentSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
      super.onMeasure(widthSpec, wrapContentSpec)
    } else {
      super.onMeasure(widthSpec, heightSpec)
    }
  }
}
