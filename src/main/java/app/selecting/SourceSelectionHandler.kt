/*
 * Click handler for the upload source list that turns a tapped item into an activity launch on the
 * owning FileSelectingFragment. It finds the item's position in the list it was built with. With
 * camera permission, that position selects photo capture, video capture, gallery pick or the file
 * chooser. Without the permission, every tap opens the file chooser. Each launch uses one of the
 * owner's request codes, so the result lands in the owner's onActivityResult.
 */
package app.selecting

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.selratra.ru.selratra.kvs.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SourceSelectionHandler(
	private val itemsCopy: MutableList<SelectingItemFragment.Value>,
	private val owner: FileSelectingFragment
): (SelectingItemFragment.Value)->Unit {
	@Suppress("DEPRECATION")
	override fun invoke(value: SelectingItemFragment.Value) {
		// Lookup is by text, so duplicate labels resolve to the first; a label not found gives -1,
		// which matches no branch and does nothing.
		val id = itemsCopy.indexOfFirst { it.text == value.text }
		if (ContextCompat.checkSelfPermission(owner.requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			// Порядок пунктов: фото, видео, галерея, файл
			when (id) {
				0 -> {
					val context = owner.requireContext()
					// FileProvider needs this authority to match a provider declared for the app,
					// or getUriForFile throws.
					val authority = owner.requireContext().packageName + ".provider"
					// The timestamp plus createTempFile's random suffix gives names like
					// JPEG_yyyyMMdd_HHmmss_<digits>.jpg in the app's external Documents folder.
					val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
					val storageDir = owner.requireContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
					val file = File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
					// Stored on the owner before launching, because the camera saves to this Uri
					// and onActivityResult reads it back from there.
					owner.pendingPhotoUri = FileProvider.getUriForFile(context, authority, file)
					val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.pendingPhotoUri)
					try {
						owner.startActivityForResult(intent, FileSelectingFragment.TAKE_PHOTO_REQUEST_CODE)
					} catch (_: ActivityNotFoundException) {
						Toast.makeText(owner.requireContext(), R.string.no_activity_found, Toast.LENGTH_SHORT).show()
					}
				}
				1 -> {
					val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
					try {
						owner.startActivityForResult(intent, FileSelectingFragment.TAKE_VIDEO_REQUEST_CODE)
					} catch (_: ActivityNotFoundException) {
						Toast.makeText(owner.requireContext(), R.string.no_activity_found, Toast.LENGTH_SHORT).show()
					}
				}
				2 -> {
					val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
					try {
						owner.startActivityForResult(intent, FileSelectingFragment.IMAGE_PICK_REQUEST_CODE)
					} catch (_: ActivityNotFoundException) {
						Toast.makeText(owner.requireContext(), R.string.no_activity_found, Toast.LENGTH_SHORT).show()
					}
				}
				3 -> owner.launchFileChooser()
			}
		} else {
			owner.launchFileChooser()
		}
	}

}
