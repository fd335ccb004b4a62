/*
 * Shows one image, loaded by URL, in a bottom sheet under a top bar with an optional title and a
 * back icon that dismisses the sheet. ImageDetailsSheetLauncher is the entry point. It stores the
 * Serializable Arg in the arguments under "arg_value" and shows the sheet, and argProvider reads
 * that Arg back lazily in onViewCreated. Colors come from the Arg's theme, which is LightColors
 * unless another is given.
 */
package imagedetails

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import accounts.BottomSheetShowListener
import app.selratra.ru.selratra.kvs.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import imageload.ImageLoader
import java.io.Serializable
import ru.selratra.sdk.uikit.view.AppTopBarView
import theme.ColorScheme
import theme.LightColors

class ImageDetailsSheetFragment : BottomSheetDialogFragment() {

    data class Arg(
        val url: String,
        val title: String? = null,
        val theme: ColorScheme = LightColors(),
    ) : Serializable

    object ImageDetailsSheetLauncher {

        fun show(fragmentManager: FragmentManager, arg: Arg) {
            ImageDetailsSheetFragment().apply {
                arguments = bundleOf("arg_value" to arg)
            }.show(fragmentManager, "ImageDetailsSheetFragment")
        }
    }

    /**
     * A non-null cast, so the sheet must be created through the launcher or with the same key; a
     * missing argument makes the cast throw.
     */
    private val argProvider by lazy {
        (arguments?.getSerializable("arg_value") as Arg)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The show listener is set before the dialog is returned, so it takes effect when the
        // sheet first appears.
        dialog.setOnShowListener(BottomSheetShowListener(this, 1))

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_image_details_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appTopBarView = requireView().findViewById<AppTopBarView>(R.id.appTopBarView)
        appTopBarView.setBackground(R.color.black)
        AppTopBarView.configure(
            appTopBarView,
            title = argProvider.title ?: "",
            navigationIconRes = R.drawable.ic_toolbar_back_white,
            onBack = ImageDetailsDismissAction(this)
        )

        val imageIV = requireView().findViewById<ImageView>(R.id.imageIV)

        ImageLoader.loadImage(
            imageView = imageIV,
            imageUrl = argProvider.url,
        )

        val theme = argProvider.theme

        appTopBarView.applyTheme(theme)

        // Set after applyTheme, so this dark color is the last one applied to the container
        // toolbar.
        appTopBarView.setContainerToolbarBackground(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorDesignSystemBackgroundDark
            )
        )
    }
}
