/*
 * A comment row that inflates its layout and exposes the date, avatar, author, actions button,
 * time, message and attached-files views for callers to fill; it holds no logic of its own.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R

class CommentView(context: Context, attr: AttributeSet?) : LinearLayout(context, attr, 0) {

	@Suppress("unused")
	companion object {
		const val DEFAULT_FLAGS = 0
	}

	/**
	 * Must run before the property initializers below, which look up children of the inflated
	 * layout.
	 */
	init {
		LayoutInflater.from(context).inflate(R.layout.view_comment, this, true)
	}

	val container: ViewGroup = findViewById(R.id.containerCommentVG)

	val dateView: TextView = findViewById(R.id.dateTV)

	val avatarView: AvatarView = findViewById(R.id.avatarAV)

	val authorView: TextView = findViewById(R.id.fioTV)

	val actionsButton: ImageButton = findViewById(R.id.actionsIB)

	val timeView: TextView = findViewById(R.id.timeTV)

	val messageView: TextView = findViewById(R.id.messageTV)

	val filesView: GroupFilesView = findViewById(R.id.filesGFV)
}
