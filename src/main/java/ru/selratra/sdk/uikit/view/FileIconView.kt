/*
 * A file badge that shows an extension label and a file icon, both tinted by the extension's
 * category. bindExtension stores the extension and sets up the optional remove button. applyTheme
 * later reads that stored extension, so it must be called after bindExtension to color the right
 * category.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import compat.ColorResources
import filetypes.FileExtensions
import theme.ColorScheme
import theme.DarkColors

class FileIconView(context: Context, attr: AttributeSet?) : LinearLayout(context, attr, 0) {

  @Suppress("unused")
  companion object {
      const val DEFAULT_FLAGS = 0
  }

  private val root: View = LayoutInflater.from(context).inflate(R.layout.view_file_icon, this, true)

  val iconView: ImageView = root.findViewById(R.id.iconIV)

  val extensionView: TextView = root.findViewById(R.id.extensionTV)

  val removeButton: ImageButton = root.findViewById(R.id.removeIB)

  /**
   * Compared in lowercase, so "PDF" and "pdf" get the same color; an empty value falls to the
   * default branch.
   */
  var extension :String = ""

  fun bindExtension(extension: String, removeListener: (() -> Unit)?) {
    this.extension = extension
    this.extensionView.text = extension

    // The remove button shows only when a listener is supplied.
    removeButton.setVisibility(
      if(removeListener == null) View.GONE else View.VISIBLE)

    removeButton.setOnClickListener { removeListener?.invoke() }
  }


  fun applyTheme(theme: ColorScheme) {
    // The first matching set wins, in the order doc, xls, pic, video, pdf, archive. Archives and
    // unknown types share the default icon color, so archives differ only by drawable.
    val extColor: Int = if(theme is DarkColors){
      //ext colors
      when {
        FileExtensions.docExtensions.contains(extension.lowercase()) -> R.color.colorDesignSystemDocumentDocDark
        FileExtensions.xlsExtensions.contains(extension.lowercase()) -> R.color.colorDesignSystemDocumentXlsDark
        FileExtensions.picExtensions.contains(extension.lowercase()) -> R.color.colorDesignSystemDocumentPicDark
        FileExtensions.videoExtensions.contains(extension.lowercase()) -> R.color.colorDesignSystemDocumentVideoDark
        FileExtensions.pdfExtensions.contains(extension.lowercase()) -> R.color.colorDesignSystemDocumentPdfDark
        FileExtensions.archiveExtensions.contains(extension.lowercase()) -> R.color.colorDesignSystemIconDefaultDark
        else -> R.color.colorDesignSystemIconDefaultDark
      }
    } else{
      //ext colors
            when {
              FileExtensions.docExtensions.contains(extension.lowercase()) -> R.color.colorDesignSystemDocumentDoc
              FileExtensions.xlsExtensions.contains(extension.lowercase()) -> R.color.colorDesignSystemDocumentXls
              FileExtensions.picExtensions.contains(extension.lowercase()) -> R.color.colorDesignSystemDocumentPic
              FileExtensions.videoExtensions.contains(extension.lowercase()) -> R.color.colorDesignSystemDocumentVideo
              FileExtensions.pdfExtensions.contains(extension.lowercase()) -> R.color.colorDesignSystemDocumentPdf
              FileExtensions.archiveExtensions.contains(extension.lowercase()) -> R.color.colorDesignSystemIconDefault
              else -> R.color.colorDesignSystemIconDefault
            }
    }

    extensionView.setTextColor(ColorResources.getColor(context, extColor))

    // Only archive extensions get the archive drawable; every other type uses the generic file
    // drawable.
    this@FileIconView.iconView.setImageResource(if(FileExtensions.archiveExtensions.contains(extension.lowercase())) R.drawable.ic_file_archive_dark else R.drawable.ic_file_2_dark)

      // The icon drawable is tinted with the same resolved color as the extension label.
      extColor?.let {
        iconView.setColorFilter(ColorResources.getColor(context, extColor))
      }
  }
}
