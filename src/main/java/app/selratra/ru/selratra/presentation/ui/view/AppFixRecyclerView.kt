/*
 * A RecyclerView whose height measurement ignores any size carried by an UNSPECIFIED height spec.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AppFixRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val height = MeasureSpec.getSize(heightSpec)
        val heightMode = MeasureSpec.getMode(heightSpec)
        // Ненулевая высота в режиме UNSPECIFIED заменяется на 0
        val needFixHeight = height != 0 && heightMode == View.MeasureSpec.UNSPECIFIED
        // For example, UNSPECIFIED with size 500 becomes UNSPECIFIED with 0, while AT_MOST 500,
        // EXACTLY 500 and UNSPECIFIED 0 pass through unchanged.
        val newSpec = if(needFixHeight) View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) else heightSpec
        super.onMeasure(widthSpec, newSpec)
    }
}
