/*
 * Shows one camera of a place. updatePreview binds the presenter's loaded details to the preview
 * card at the top of the picture grid, and the place's cameras, taken from the presenter's
 * playerState, fill the grid below. currentId and screenState.argument follow the camera on
 * screen; tapping a picture, pulling to refresh or retrying asks the presenter again with that id.
 * Saving, restoring, pausing and teardown are handed to action objects. View lookups go through a
 * cache that lives only as long as the view.
 */
package videocamera2

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseSerializableScreen
import app.navigation.FragmentCreator
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.selecting.KeyValueColumnFragment
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.view.ImageGroupGridView
import app.selratra.ru.selratra.presentation.ui.view.ImageGroupView
import app.selratra.ru.selratra.presentation.ui.view.VideoCameraPreviewView
import camera.VideoCameraDetails
import camera.VideoCameraInfo
import java.io.Serializable
import javax.inject.Inject
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeFragment
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import ui.base.BaseToolbarFragment

/**
 * One camera: its live view on top (an RTSP stream in the player, or the camera's web page), the
 * other cameras of the same place below as pictures, the camera's parameters behind the info
 * button and a fullscreen (landscape) mode.
 *
 * Of the camera's key/values, a value starting with "rtsp://" is played, any other web address is
 * the camera's page unless its type is "preview" or "image" (the picture shown before playback);
 * the remaining entries other than "camera_id" are the parameters.
 */
class VideoCameraDetailsFragment : BaseToolbarFragment(), VideoCameraView {

    /**
     * Injected in onAttach; onActivityCreated and the retry and refresh handlers use it, so it
     * must not be read before attach.
     */
    @Inject
    lateinit var videoCameraPresenter: VideoCameraPresenter

    /** A stream was playing when the screen was left, so it is started again on return. */
    var pendingRetry: Boolean = false

    /** The details are requested again when the screen comes back. */
    var needsReload: Boolean = false

    /**
     * mode holds PREVIEW_MODE_NORMAL or PREVIEW_MODE_FULLSCREEN. argument follows the camera
     * picked below the preview, while the fragment's arguments keep the first one.
     */
    var screenState = PlayerState()

    /**
     * Views by id, valid only for the current view; emptied in onDestroyView.
     */
    private val viewCache = HashMap<Int, View>()

    /** The camera shown: the argument's at first, then the one picked below the preview. */
    private var currentId: String? = null

    override fun getProgressBar(): ProgressBar? =
        view?.findViewById(R.id.progressBar)

    override fun getErrorView(): GlobalErrorView? =
        view?.findViewById(R.id.globalErrorView)

    /**
     * Retries the camera on screen, not the one passed in the arguments.
     */
    override fun getRetryAction(): () -> Unit = { VideoCameraPresenter.showDefault(videoCameraPresenter, currentId) }

    /** How the screen stands, kept across re-creation: normal or fullscreen, and the argument. */
    data class PlayerState(
        var mode: Int = PREVIEW_MODE_NORMAL,
        var argument: Arg? = null
    ) : Serializable

    /** The camera to show, the place it belongs to, its picture, and a title for want of one. */
    data class Arg(
        val id: String,
        val cameraInfo: VideoCameraInfo,
        val image: VideoCameraInfo.Image?,
        val defaultTitle: String?
    ) : Serializable

    class DetailsPagerItem(val arg: Arg) : BaseSerializableScreen() {
        override fun createScreen(): FragmentScreenImpl =
            FragmentScreen.create(object : FragmentCreator<FragmentFactory, Fragment> {
                // The factory argument is ignored; the Arg travels in the fragment's arguments
                // under ARG_VALUE, where getArg reads it back.
                override fun createFragment(factory: Any): BaseThemeFragment =
                    VideoCameraDetailsFragment().apply { arguments = bundleOf(ARG_VALUE to arg) }
            })
    }

    fun getArg(): Arg? = arguments?.getSerializable(ARG_VALUE) as? Arg

    /**
     * Only hits are cached, so a lookup made before the view exists returns null and is tried
     * again on the next call.
     */
    fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    /** The camera's parameters for the info dialog: every entry that is not an address or an id. */
    fun getVisibleItems(): List<KeyValueColumnFragment.KeyValue> =
        videoCameraPresenter.details?.camera.orEmpty()
            .filter { it.type != "camera_id" && !it.value.isAddress() }
            .map { KeyValueColumnFragment.KeyValue(it.title, it.value) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_video_camera_details, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arg = getArg()
        // The title falls back from defaultTitle to the place's name, then to empty text.
        AppTopBarView.configure(
            findCachedView(R.id.appTopBarView) as AppTopBarView,
            title = arg?.defaultTitle ?: arg?.cameraInfo?.name.orEmpty(),
            onBack = BackPressAction(this)
        )
        (findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener {
            // The 5 matches the refreshing value of showErrorMessage.
            VideoCameraPresenter.showDefault(videoCameraPresenter, currentId, 5)
        }
        // Tied to the view's lifecycle, so the callback goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, VideoCameraBackCallback(this))
        videoCameraPresenter.attach(this)
        // Saved state wins over the arguments; with neither, nothing is requested.
        if (savedInstanceState != null) {
            RestoreStateAction(savedInstanceState, this)()
            // Read after the restore action, from whatever that action left in screenState.
            currentId = screenState.argument?.id
        } else if (arg != null) {
            screenState.argument = arg
            currentId = arg.id
            // playerState keeps the place's cameras, which updatePreview and onImageClick use for
            // the pictures below.
            videoCameraPresenter.playerState = arg.cameraInfo
            VideoCameraPresenter.showDefault(videoCameraPresenter, arg.id)
        }
    }

    override fun onResume() {
        super.onResume()
        // A reload takes precedence; pendingRetry then stays set and is only acted on at a later
        // resume that has no reload.
        if (needsReload) {
            needsReload = false
            VideoCameraPresenter.showDefault(videoCameraPresenter, currentId, 5)
        } else if (pendingRetry) {
            pendingRetry = false
            PostDelayedAction(this)()
        }
    }

    override fun onPause() {
        super.onPause()
        PreviewStateAction(this)()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skipped when the view is gone, which can happen while the fragment sits in the back
        // stack.
        if (view != null) SaveStateAction(outState, this)()
    }

    override fun onDestroyView() {
        // Callbacks are released and the preview stopped before the base teardown and before the
        // presenter detaches.
        ReleaseCallbacksAction(this)()
        StopPreviewAction(this)()
        super.onDestroyView()
        videoCameraPresenter.detach()
        // The cached views belong to the destroyed view; if kept, they would be returned for the
        // next view.
        viewCache.clear()
    }

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        // The casts below allow null because findCachedView returns null while there is no view.
        view?.setBackgroundColor(theme.background(requireContext()))
        (findCachedView(R.id.appTopBarView) as? AppTopBarView)?.applyTheme(theme)
        (findCachedView(R.id.imageGroupGridView) as? ImageGroupGridView)?.applyTheme(theme)
    }

    /** The pictures of the place's cameras; the shown one is marked, a tap shows another. */
    override fun showPlayerState(videoCameraInfo: VideoCameraInfo) {
        val grid = findCachedView(R.id.imageGroupGridView) as ImageGroupGridView
        // Only the pictures are passed, with no preview value; each picture is marked by
        // comparison with currentId.
        grid.updateImages(null, ArrayList(images(videoCameraInfo)), ::onImageClick)
    }

    override fun showDetails(details: VideoCameraDetails) {
        // Title order: an entry typed "name" or "title", then the argument's picture name, then
        // the argument's defaultTitle, then empty text.
        val title = details.camera.firstOrNull { it.type == "name" || it.type == "title" }?.value
            ?: screenState.argument?.image?.name ?: getArg()?.defaultTitle.orEmpty()
        // Here playback and the fullscreen button are allowed, and the card's player is stopped
        // before rebinding.
        updatePreview(title, true, true, flush = true)
    }

    /**
     * Binds the preview card to the loaded camera: stream or page, picture, [title]; [enabled]
     * lets it play, [fullScreenEnabled] shows the fullscreen button. [flush] stops what the card
     * was playing first.
     */
    fun updatePreview(title: String, enabled: Boolean, fullScreenEnabled: Boolean, flush: Boolean) {
        // There is nothing to bind before the presenter has details.
        val details = videoCameraPresenter.details ?: return
        val grid = findCachedView(R.id.imageGroupGridView) as ImageGroupGridView
        if (flush) grid.videoCameraPreview.videoPlayerView.stop()
        val rtsp = details.camera.firstOrNull { it.value.startsWith("rtsp://") }?.value
        // A "preview" entry is preferred over an "image" one; with neither, the argument's picture
        // address is used.
        val picture = (details.findByType("preview") ?: details.findByType("image"))?.value
        val page = details.camera.firstOrNull {
            it.value.isAddress() && !it.value.startsWith("rtsp://") && it.type != "preview" && it.type != "image"
        }?.value
        // Playable only when enabled is true and an rtsp value exists; a page alone is not
        // playable. hasInfo is true only when there are parameters for the info dialog.
        val previewValue = VideoCameraPreviewView.Value(
            url = picture ?: screenState.argument?.image?.url,
            isPlayable = enabled && rtsp != null,
            hasInfo = getVisibleItems().isNotEmpty(),
            hasFullMode = fullScreenEnabled,
            description = title,
            urlVideoContent = VideoCameraPreviewView.Value.UrlVideoContent(webView = page, rtsp = rtsp),
            theme = resolveActivityTheme()
        )
        val info = videoCameraPresenter.playerState
        // Without playerState the picture list is empty.
        grid.updateImages(previewValue, ArrayList(if (info != null) images(info) else emptyList()), ::onImageClick)
        // The handlers are set again on each bind, replacing the earlier ones.
        grid.videoCameraPreview.onInfo = ShowParamsAction(this)
        grid.videoCameraPreview.onFullMode = ReloadAction(this)
    }

    /** Normal and fullscreen (landscape, the pictures hidden) in turn. */
    fun toggleOrientation() {
        // E.g. with mode 0, fullscreen is true and mode becomes 1; the next call gives false and
        // mode 0.
        val fullscreen = screenState.mode != PREVIEW_MODE_FULLSCREEN
        screenState.mode = if (fullscreen) PREVIEW_MODE_FULLSCREEN else PREVIEW_MODE_NORMAL
        // Leaving fullscreen returns the orientation to UNSPECIFIED, so the activity's default
        // applies.
        requireActivity().requestedOrientation =
            if (fullscreen) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        val grid = findCachedView(R.id.imageGroupGridView) as ImageGroupGridView
        grid.list.visibility = if (fullscreen) View.GONE else View.VISIBLE
        findCachedView(R.id.appTopBarView)?.visibility = if (fullscreen) View.GONE else View.VISIBLE
        PostDelayedAction(this)()
    }

    /** 1 loading, 3 nothing to show, 4 shown, 5 refreshing. */
    override fun showErrorMessage(messageRes: Int) {
        (findCachedView(R.id.swipeRefreshLayout) as? SwipeRefreshLayout)?.isRefreshing = messageRes == 5
        // Each call sets all three views, so at most one indicator shows; e.g. 2 or 4 hides the
        // spinner, the progress bar and the empty text alike.
        findCachedView(R.id.progressBar)?.visibility = if (messageRes == 1) View.VISIBLE else View.GONE
        (findCachedView(R.id.emptyData) as? TextView)?.visibility = if (messageRes == 3) View.VISIBLE else View.GONE
    }

    private fun images(info: VideoCameraInfo): List<ImageGroupView.ImageGroup.Image> {
        val theme = resolveActivityTheme()
        return info.images.map {
            ImageGroupView.ImageGroup.Image(
                title = it.name,
                description = it.description,
                url = it.url,
                iconResId = it.iconResId,
                id = it.id,
                isSelected = it.id == currentId,
                theme = theme
            )
        }
    }

    private fun onImageClick(group: ImageGroupView.ImageGroup?, image: ImageGroupView.ImageGroup.Image) {
        // A tap on the camera already shown does nothing.
        if (image.id == currentId) return
        currentId = image.id
        val info = videoCameraPresenter.playerState ?: return
        // Built from the fragment's arguments, not from the previous screenState, with the id and
        // picture replaced. The picture is null when the id is not among the place's cameras.
        screenState.argument = getArg()?.copy(id = image.id, image = info.images.firstOrNull { it.id == image.id })
        VideoCameraPresenter.showDefault(videoCameraPresenter, image.id)
    }

    private fun String.isAddress() = startsWith("rtsp://") || startsWith("http://") || startsWith("https://")

    companion object {
        const val ARG_VALUE = "ARG_VALUE"
        const val PREVIEW_MODE_NORMAL = 0
        const val PREVIEW_MODE_FULLSCREEN = 1
    }
}
