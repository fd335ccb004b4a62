/*
 * Inflates one message row and exposes its container, text and attention icon for the column
 * adapter to fill. The level field only stores a number, which the adapter sets and then reads
 * back to choose colors and backgrounds.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R

class WarningInfoView
constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, DEFAULT_INT) {

    // Message level: 1 or 2
    var level: Int = 1

    // These three are found by id right after inflation in init and are never reassigned.
    val container: ViewGroup
    val messageText: TextView
    val attentionIcon: ImageView

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_warning_info,
            this,
            true
        )
        this.container = findViewById(R.id.containerInfoVG)
        this.messageText = findViewById(R.id.messageTV)
        this.attentionIcon = findViewById(R.id.attentionIV)
    }

    companion object {
        const val DEFAULT_INT = 0
    }

}
