package app.selratra.ru.selratra.presentation.ui.view

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

/** Set image view drawable resource and apply layout that positions it in parent */
object CenteredImageSetter : (ImageView, Int) -> Unit {
    override fun invoke(image: ImageView, drawableRes: Int) {
        image.setImageResource(drawableRes)
        // Position it in center
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The new params replace any previous ones, dropping earlier margins and rules. Centering
        // takes effect only inside a RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        image.layoutParams = layoutParams
    }
}
