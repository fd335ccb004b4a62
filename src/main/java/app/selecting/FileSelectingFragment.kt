/*
 * Bottom sheet that lists upload sources and passes the chosen content Uri to onSelecting. Reading
 * items builds the list from one of two string arrays, depending on camera permission, and
 * attaches themed icons. It also installs a SourceSelectionHandler over that same list as the
 * click handler. The handler launches intents through this fragment, and the results come back to
 * onActivityResult, which turns each request code into a Uri and closes the sheet. pendingPhotoUri
 * is shared with the handler and must be set before the photo request starts.
 */
package app.selecting

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.selratra.ru.selratra.kvs.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import theme.ColorScheme
import theme.DarkColors

class FileSelectingFragment(
	private val onSelecting: (Uri)->Unit = IgnoreUriCallback
): SelectingItemFragment(IgnoreSheetCallback) {

	// Получение списка возможных значений для списка
	override val items: ArrayList<Value> get() {
		// With camera permission the full list is used; otherwise a shorter list is used, and
		// SourceSelectionHandler then opens the file chooser for any tap.
		val items = if (ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			resources.getStringArray(R.array.all_type_upload_array)
		} else {
			resources.getStringArray(R.array.not_permissions_type_upload_array)
		}
		val result = items.map {
			// Icons are picked by exact label text: dark variants for DarkColors, light ones for
			// any other theme; a label not listed gets no icon.
			Value(it, iconResId = when(arg.theme) {
				is DarkColors -> when(it) {
					"Сделать фото" -> R.drawable.ic_attachment_photo_camera_dark
					"Снять видео" -> R.drawable.ic_attachment_video_camera_dark
					"Галерея" -> R.drawable.ic_attachment_gallery_dark
					"Выбрать файл" -> R.drawable.ic_attachment_file_dark
					else -> null
				}
				else -> when(it) {
					"Сделать фото" -> R.drawable.ic_attachment_photo_camera
					"Снять видео" -> R.drawable.ic_attachment_video_camera
					"Галерея" -> R.drawable.ic_attachment_gallery
					"Выбрать файл" -> R.drawable.ic_attachment_file
					else -> null
				}
			})
		}.toCollection(ArrayList())
		// Each read of items replaces the click handler with one bound to the fresh list, so the
		// handler's index lookup matches what is shown.
		onClick = SourceSelectionHandler(itemsCopy = result,this)
		return result
	}
	// Заголовок
	override val title: String get() {
		return getString(R.string.upload_file)
	}

	fun launchFileChooser() {
		val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
			type = "*/*"
			addCategory(Intent.CATEGORY_OPENABLE)
		}
		try {
			// The literal 1 equals FILE_REQUEST_CODE, which is how onActivityResult recognises the
			// chooser result.
			@Suppress("DEPRECATION")
			startActivityForResult(
				Intent.createChooser(intent, getString(R.string.select_file_to_upload)),
				1
			)
		} catch (_: ActivityNotFoundException) {
			Toast.makeText(requireContext(), R.string.no_activity_found, Toast.LENGTH_SHORT).show()
		}
	}
	/**
	 * Set by SourceSelectionHandler before the camera starts; the photo result is read from here
	 * rather than from the returned intent.
	 */
	var pendingPhotoUri: Uri? = null
	companion object {
		const val DEFAULT_CODE = 0
		const val FILE_REQUEST_CODE = DEFAULT_CODE +1
		const val TAKE_PHOTO_REQUEST_CODE = DEFAULT_CODE +2
		const val TAKE_VIDEO_REQUEST_CODE = DEFAULT_CODE +3
		const val IMAGE_PICK_REQUEST_CODE = DEFAULT_CODE +4

		// Выбор файла
		fun show(fm: FragmentManager, theme: ColorScheme, onSelecting: (Uri)->Unit = IgnoreUriCallback) {
			// The FLEX display type and the theme travel in the arguments under "arg_value", where
			// the base class reads arg.
			val arg = SelectingItemFragment.Arg(displayType = SelectingItemFragment.DisplayType.FLEX, theme = theme)
			val fragment = FileSelectingFragment(onSelecting)
			fragment.arguments = bundleOf(
				"arg_value" to arg
			)
			fragment.show(fm,"FilesSelectingItemFragment")
		}
	}
	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// A cancelled or failed result leaves the sheet open.
		if (resultCode != Activity.RESULT_OK) return super.onActivityResult(requestCode, resultCode, data)

		// Unknown request codes return without dismissing; a known code with null data still
		// dismisses, without calling onSelecting.
		when (requestCode) {
			TAKE_PHOTO_REQUEST_CODE -> pendingPhotoUri?.let { onSelecting(it) }
			TAKE_VIDEO_REQUEST_CODE, IMAGE_PICK_REQUEST_CODE, FILE_REQUEST_CODE -> {
				data?.data?.let(onSelecting)
			}
			else -> return
		}
		dismiss()
	}

	object IgnoreSheetCallback: (BottomSheetDialogFragment)->Unit {
		override fun invoke(fragment: BottomSheetDialogFragment) {}
	}
}
