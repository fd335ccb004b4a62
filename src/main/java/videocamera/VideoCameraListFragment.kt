/*
 * Shows a list of video cameras, each as a titled group of images, and opens a details flow when a
 * camera or one of its images is tapped. Dependencies are injected in onAttach, the presenter is
 * attached in onCreate and detached in onDestroy, so calls to it are valid only in between. The
 * presenter reports back through onStateChanged, showCameras and showEmptyText. onStateChanged
 * toggles the content, empty text, error, progress and swipe spinner views through
 * setStateVisibility. Cameras passed in Arg are shown directly; otherwise they are loaded, and a
 * swipe or an error retry reloads them.
 */
package videocamera

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.view.ImageGroupColumnView
import app.selratra.ru.selratra.presentation.ui.view.ImageGroupView
import app.model.EmptyMessage
import camera.VideoCameraInfo
import theme.ColorScheme
import theming.applyActivityTheme
import ui.base.BaseToolbarFragment
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import videocamera2.VideoCameraDetailsFragment
import views.applyInsets
import views.setVisible
import views.showText
import views.updateMargins
import java.io.Serializable
import javax.inject.Inject

class VideoCameraListFragment : BaseToolbarFragment(), VideoCameraListView {

    /**
     * Injected in onAttach, which runs before onCreate attaches it.
     */
    @Inject
    lateinit var presenter: VideoCameraListPresenter

    class Arg(val cameras: List<VideoCameraInfo>? = null) : Serializable

    /**
     * Requires an Arg stored under ARG_VALUE. If the arguments or the entry are missing, the cast
     * fails on first access, in onViewCreated.
     */
    private val argLazy = lazy {
        arguments?.getSerializable(ARG_VALUE) as Arg
    }

    override fun getToolbarTitleResId(): Int = R.string.title_video_camera_list

    override fun getTitleView(): TextView? =
        view?.findViewById(R.id.emptyData)

    override fun getErrorView(): GlobalErrorView? =
        view?.findViewById(R.id.globalErrorView)

    /**
     * A retry from the error view reloads with code 5, the same as a swipe.
     */
    override fun getRetryAction(): (() -> Unit) =
        reloadAction

    override fun getProgressBar(): ProgressBar? =
        view?.findViewById(R.id.progressBar)

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.applyActivityTheme(theme)
        requireView().findViewById<AppTopBarView>(R.id.appTopBarView).applyTheme(theme)
        requireView().findViewById<RelativeLayout>(R.id.containerScreenVG)
                .setBackgroundColor(theme.background(requireContext()))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupAppBar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_video_camera_list_requestable, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCurrentTheme(resolveActivityTheme())
        presenter.attach(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    fun setupAppBar() {
        requireView().findViewById<AppTopBarView>(R.id.appTopBarView).apply {
            applyInsets(false, false)
            AppTopBarView.showWithTitle(this, getToolbarTitleResId()) {
                requireActivity().onBackPressed()
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setOnRefreshListener { reloadAction() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupAppBar()
        // A null or empty camera list triggers a load with 1, the code onStateChanged treats as
        // loading. A non-empty list is shown at once without contacting the presenter.
        argLazy.value.cameras.let {
            when {
                it.isNullOrEmpty() -> presenter.loadCameras(1)
                else -> showCameras(it!!)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    // 1 - loading, 2 - error, 3 - empty data, 4 - content, 5 - refreshing with the current views kept
    override fun onStateChanged(state: Int) {
        when (state) {
            1 -> {
                setStateVisibility(isProgress = true)
            }
            // Null for content and empty data hides them just as false would, because
            // setStateVisibility only shows a view on true.
            2 -> {
                setStateVisibility(isContent = null, isEmptyData = null, isError = true)
            }
            3 -> {
                setStateVisibility(isEmptyData = true)
            }
            4 -> {
                setStateVisibility(isContent = true)
            }
            // Keeps whatever content or empty text is on screen while the swipe spinner runs, and
            // hides progress and error. For example, a visible list with hidden empty text stays
            // that way.
            5 -> {
                val isContent = requireView().findViewById<ImageGroupColumnView>(R.id.imageGroupColumnView).isVisible
                val isEmptyData = requireView().findViewById<TextView>(R.id.emptyData).isVisible
                setStateVisibility(isContent = isContent, isEmptyData = isEmptyData, isSwipeRefreshing = true)
            }
        }
    }

    /**
     * Every flag defaults to off, so each call hides any view it does not name. The swipe spinner
     * defaults to stopped, so only state 5 leaves it running.
     */
    private fun setStateVisibility(isContent: Boolean? = false,
                                   isEmptyData: Boolean? = false,
                                   isError: Boolean? = false,
                                   isProgress: Boolean? = false,
                                   isSwipeRefreshing: Boolean = false) {

        requireView().findViewById<LinearLayout>(R.id.contentVideoCameraListVG).setVisible(isContent == true)
        requireView().findViewById<TextView>(R.id.emptyData).setVisible(isEmptyData == true)
        getErrorView()?.setVisible(isError == true)
        requireView().findViewById<ProgressBar>(R.id.progressBar).setVisible(isProgress == true)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .isRefreshing = isSwipeRefreshing
    }

    override fun showEmptyText(content: EmptyMessage) {
        getTitleView()?.showText(content.title)
    }

    /**
     * Sets the bottom margin of the empty text and the progress bar to half the given value,
     * truncated: 101 gives 50.
     */
    private val textSizeUpdater: (Int) -> Unit = { value ->
        val emptyAndProgressSize = (value * 0.5f).toInt()
        requireView().findViewById<TextView>(R.id.emptyData).updateMargins(bottom = emptyAndProgressSize)
        requireView().findViewById<ProgressBar>(R.id.progressBar).updateMargins(bottom = emptyAndProgressSize)
    }

    private val reloadAction: (() -> Unit) = {
        presenter.loadCameras(5)
    }

    override fun showCameras(cameras: List<VideoCameraInfo>) {
        val theme = resolveActivityTheme()

        // Every group and image gets the same theme, resolved once at the top.
        val groups = cameras.map {
            ImageGroupView.ImageGroup(it.id, it.name, it.images.map {
                ImageGroupView.ImageGroup.Image(it.name, it.description, it.url, it.iconResId, it.id, theme = theme)
            }, theme)
        }

        requireView().findViewById<ImageGroupColumnView>(R.id.imageGroupColumnView).apply {
            columnAdapter.let { adapter ->
                val oldItems = ArrayList(adapter.items)
                adapter.items.run {
                    clear()
                    addAll(groups)
                }
                DiffUtil.calculateDiff(
                        adapter.ColumnDiffCallback(
                                oldItems, adapter.items)).dispatchUpdatesTo(adapter)
            }
            // Taps are matched back to the camera by group id; a tap with no matching camera does
            // nothing.
            onClick = { value ->
                val camera = cameras.find { it.id == value.id }
                if (camera != null) {
                    val image = camera.images.firstOrNull()
                    // Uses the first image's id, or the camera's id when it has no images.
                    val imageId = image?.id ?: camera.findCameraId()?.value ?: camera.value
                    val args = VideoCameraDetailsFragment.Arg(imageId, camera, image, null)

                    val flow = VideoCameraDetailsFragment.DetailsPagerItem(args)

                    navigateToFlow(flow)
                }
            }
            onClickImage = { value, image ->
                val camera = cameras.find { it.id == value.id }
                if (camera != null) {
                    val cameraId = image.id
                    // The tapped image is located by id, icon, url and title. When none matches,
                    // img is null, but the image's id is still passed on.
                    val img = camera.images.find { it.id == cameraId && it.iconResId == image.iconResId
                            && it.url == image.url && it.name == image.title }

                    val args = VideoCameraDetailsFragment.Arg(cameraId, camera, img, null)
                    val flow = VideoCameraDetailsFragment.DetailsPagerItem(args)
                    navigateToFlow(flow)
                }

            }

            // Runs only for a non-empty list: every adapter item gets the first group's theme, and
            // the whole adapter is redrawn after the diff.
            groups.firstOrNull()?.let {
                columnAdapter.items.forEach {
                    it.theme = groups.first().theme
                }
                columnAdapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * Must equal the key VideoCameraContainerFragment uses when it builds this fragment's
         * arguments.
         */
        private const val ARG_VALUE = "ARG_VALUE"
    }
}
