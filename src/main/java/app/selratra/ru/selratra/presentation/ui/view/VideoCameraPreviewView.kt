/*
 * A camera preview card that shows a still image, a web page in a WebView, or an RTSP stream
 * through a VLC player, depending on which source the bound Value carries. bind() picks one path
 * and sizes the frame with updateLayoutSize(). startPlayback() and updatePlayButton() then drive
 * the player state and keep the play icon and online mark in step with it. resetState() is the
 * shared fallback after a missing connection, an SSL error or a player error. Value is held by
 * reference, and resetState() and showDisabledState() change its var fields in place, so callers
 * see those changes.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.selratra.ru.selratra.kvs.R
import app.ui.listeners2.PreviewImageLoadCallback
import app.ui.listeners2.VideoCameraPlaceholderSetup
import app.ui.listeners2.VideoCameraPreviewTouchListener
import colors.color
import extensions.setVisible
import extensions.setVisibleAnimated
import imageload.ImageLoader
import imageload.bindText
import imageload.dp
import network.isConnected
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors
import videocamera2.VideoStartRunnable

class VideoCameraPreviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs, 0) {

    /**
     * Margin taken off the screen height when the 16:9 frame is fitted, in updateLayoutSize() and
     * maxHeight.
     */
    object Dimens {
        val margin = 25.dp
    }

    /**
     * Input for bind(). An emptyResId of -1 means there is no placeholder drawable. maxWidth, when
     * set, replaces the screen width as the frame width.
     */
    data class Value(
        val url: String?,
        @DrawableRes val emptyResId: Int = R.drawable.ic_video_camera_empty_preview,
        val isPlayable: Boolean = true,
        val isOnline: Boolean = false,
        val hasInfo: Boolean = false,
        var hasFullMode: Boolean = false,
        var disableStateValue: DisableStateView.Value? = null,
        val description: String? = null,
        val urlVideoContent: UrlVideoContent? = null,
        var maxWidth: Int? = null,
        val isFromRestore: Boolean = false,
        val theme: ColorScheme = LightColors(),
    ) {
        /**
         * When both fields are non-empty, bind() uses webView and ignores rtsp.
         */
        data class UrlVideoContent(
            val webView: String? = null,
            val rtsp: String? = null
        )
    }

    val previewImage: ImageView
    private val labelText: TextView
    private val onlineMarkText: TextView
    private val playButton: ImageView
    private val infoButton: ImageView
    private val fullModeButton: ImageView
    val disableStateView: DisableStateView
    private val imageContainer: ViewGroup
    private val webView: WebView
    val videoPlayerView: VideoPlayerView

    /**
     * Kept so later calls (resetState, startPlayback, updatePlayButton, setControlsVisible) can
     * read the current sources and flags.
     */
    var value: Value? = null
    val previewHandler = Handler()
    var onInfo: () -> Unit = {}
    var onFullMode: () -> Unit = {}
    var onPlay: () -> Unit = {}
    var onClickWebView: () -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.view_video_camera_preview, this, true)

        previewImage = findViewById(R.id.previewIV)
        labelText = findViewById(R.id.labelTV)
        onlineMarkText = findViewById(R.id.onlineMarkTV)
        playButton = findViewById(R.id.playIV)
        infoButton = findViewById(R.id.infoIV)
        fullModeButton = findViewById(R.id.fullModeIV)
        disableStateView = findViewById(R.id.disableStateView)
        imageContainer = findViewById(R.id.containerImageVG)
        webView = findViewById(R.id.videoContentWebView)
        videoPlayerView = findViewById(R.id.videoPlayerView)
    }

    /**
     * Fallback view: shows a fresh disabled overlay, turns off full mode, hides the online mark
     * and reloads the still preview. It does nothing before the first bind().
     */
    fun resetState() {
        value?.let { v ->
            v.disableStateValue = DisableStateView.Value()
            v.hasFullMode = false

            onlineMarkText.visibility = View.GONE
            disableStateView.visibility = View.GONE
            v.disableStateValue?.let {
                disableStateView.setVisible(true)
                DisableStateView.bindState(disableStateView, it)
            }

            updateFullModeButton(value)
            updateInfoButton(value)
            loadPreview(v.emptyResId, v.url)
        }
    }

    /**
     * Stores the value and callbacks, then sets up exactly one path: WebView, RTSP player, or
     * still preview only. If urlVideoContent is null, only the value and callbacks are stored and
     * no views change.
     */
    fun bind(
        value: Value,
        onInfo: () -> Unit,
        onFullMode: () -> Unit,
        onPlay: () -> Unit,
    ) {
        this.value = value
        this.onInfo = onInfo
        this.onFullMode = onFullMode
        this.onPlay = onPlay

        val urlVideoContent = value.urlVideoContent
        urlVideoContent?.let { videoData ->
            if (!videoData.webView.isNullOrEmpty()) {
                videoPlayerView.stop()
                setVideoVisible(true)
                // The WebView stays hidden unless the device is connected, in which case it is
                // shown again just below.
                this.webView.setVisible(false)
                if (context.isConnected()) {
                    videoData.webView?.let { webView ->
                        if (webView.isNotEmpty()) {
                            this.webView.setVisible(true)
                            this.webView.settings.javaScriptEnabled = true
                            this.webView.webViewClient = PreviewWebViewClient()
                            this.webView.loadUrl(webView)
                            this.webView.setOnTouchListener(
                                VideoCameraPreviewTouchListener(this@VideoCameraPreviewView)
                            )
                        } else {
                            resetState()
                        }
                    }
                } else {
                    resetState()
                }
                // Sizing runs on both the connected and offline paths, so the placeholder gets the
                // same frame as the page would.
                updateLayoutSize()

                bindValue(value)
                // The online mark applies only to the RTSP player, so it is hidden after
                // bindValue() on the WebView path.
                onlineMarkText.visibility = View.GONE
            } else if (!videoData.rtsp.isNullOrEmpty()) {
                bindValue(value)
                videoData.rtsp?.let {
                    videoPlayerView.run {
                        stop()
                        setVisible(false)
                        updatePlayButton()
                        previewImage.setOnClickListener {
                            startPlayback()
                        }
                        videoPlayerView.setOnClickListener {
                            startPlayback()
                        }
                        // If a player error occurs, the view drops back to the still preview with
                        // the disabled overlay.
                        this.onError = {
                            resetState()
                        }
                        updatePlayButton()
                    }
                } ?: showDisabledState()
                this.webView.setVisible(false)
                updateLayoutSize()
            } else {
                videoPlayerView.stop()
                setVideoVisible(false)
                bindValue(value)
                resetState()
                updateLayoutSize()
            }
        }
    }

    /**
     * Sizes the WebView, image container, preview image and VLC window to a 16:9 frame. The frame
     * takes the full width unless that would be taller than the screen allows, in which case it is
     * fitted to the height instead.
     */
    private fun updateLayoutSize() {
        var widthPlayer = ZERO

        // Example with a margin of 50 px on a 1920x1000 screen: maxHeight is 950 and webViewHeight
        // is 1080, so the frame is fitted to the height.
        val isHaveError = webViewHeight > maxHeight
        if (isHaveError) {
            // Fit a 16:9 frame into the available screen height
            val heightFinal =
                maxHeight - (Dimens.margin * 1)
            // Continuing the example: heightFinal = 1000 - 50 - 50 = 900, and widthFinal = 900 *
            // 16 / 9 = 1600. Here the margin is subtracted twice.
            val widthFinal = (heightFinal * (16f / 9f)).toInt()
            videoPlayerView.apply {
                vlcMediaPlayer.vlcVout.setWindowSize(
                    widthFinal + widthPlayer,
                    heightFinal
                )
            }
            webView.layoutParams.height = heightFinal
            imageContainer.layoutParams.height = heightFinal
            previewImage.layoutParams.height = heightFinal

            webView.layoutParams.width = widthFinal
            imageContainer.layoutParams.width = widthFinal
            previewImage.layoutParams.width = widthFinal

        } else {
            // Example with a width of 1080: the height is (1080 * 0.5625).toInt() = 607, and the
            // width stays 1080.
            val heightFinal =
                webViewHeight + (Dimens.margin * 0)
            webView.layoutParams.height = heightFinal
            imageContainer.layoutParams.height = heightFinal
            previewImage.layoutParams.height = heightFinal


            val widthFinal = maxWidth + (Dimens.margin * 0)
            webView.layoutParams.width = widthFinal
            imageContainer.layoutParams.width = widthFinal
            previewImage.layoutParams.width = widthFinal
            videoPlayerView.apply {
                vlcMediaPlayer.vlcVout.setWindowSize(
                    widthFinal + widthPlayer, heightFinal
                )
            }
        }
    }

    /**
     * Screen height in pixels minus one margin.
     */
    private val maxHeight: Int
        get() {
            return context.resources.displayMetrics.heightPixels - (Dimens.margin * 1)
        }

    /**
     * A 16:9 height for maxWidth, since 0.5625 is 9/16, truncated to whole pixels.
     */
    private val webViewHeight: Int
        get() {
            val widthFinal = maxWidth
            return (widthFinal * 0.5625f).toInt()
        }

    private val maxWidth: Int
        get() {
            // Falls back to the display width when no value is bound or its maxWidth is null.
            return value?.maxWidth ?: context.resources.displayMetrics.widthPixels
        }

    /**
     * DarkColors gets the dark card background, and every other scheme gets the light one. The
     * color is set on the image container and the WebView.
     */
    fun applyTheme(theme: ColorScheme) {
        val color = context.color(
            when (theme) {
                is DarkColors -> R.color.colorDesignSystemBackgroundCardDark
                else -> R.color.colorDesignSystemBackgroundCard
            }
        )

        imageContainer.setBackgroundColor(color)
        webView.setBackgroundColor(color)
    }

    /**
     * Applies the parts of the Value that all three bind() paths share: buttons, still preview,
     * disabled overlay, label and theme.
     */
    private fun bindValue(value: Value) {
        updateInfoButton(value)
        updateFullModeButton(value)
        playButton.apply {
            setVisible(value.isPlayable)
            // The click reads the onPlay field at click time, so a later reassignment, for example
            // in startPlayback(), takes effect without binding again.
            setOnClickListener { onPlay() }
        }
        loadPreview(value.emptyResId, value.url)
        val disableStateValue = value.disableStateValue
        // The overlay is hidden first, so a Value without disableStateValue clears an overlay left
        // from an earlier bind.
        disableStateView.visibility = View.GONE
        disableStateValue?.let {
            disableStateView.setVisible(true)
            DisableStateView.bindState(disableStateView, it)
        }
        labelText.bindText(value.description)
        applyTheme(value.theme)
    }

    /**
     * Shows a fresh disabled overlay and, if a value is bound, also stores it in that value.
     */
    fun showDisabledState() {
        val disableData = DisableStateView.Value()
        value?.disableStateValue = disableData
        disableStateView.setVisible(true)

        DisableStateView.bindState(disableStateView, disableData)
    }

    /**
     * The button is hidden when value is null or hasFullMode is false. The click calls the current
     * onFullMode field.
     */
    fun updateFullModeButton(value: Value?) {
        fullModeButton.apply {
            setVisible(value?.hasFullMode == true)
            setOnClickListener { onFullMode() }
        }
    }

    fun updateInfoButton(value: Value?) {
        infoButton.apply {
            setVisible(value?.hasInfo == true)
            setOnClickListener { onInfo() }
        }
    }

    /**
     * The image is hidden first on every call. A non-empty url loads through ImageLoader with a
     * callback, and only the drawable fallback makes the image visible here.
     */
    fun loadPreview(@DrawableRes emptyResId: Int, url: String?) {
        val hasDefaultResource = emptyResId != -1
        val callbackPlaceholder = VideoCameraPlaceholderSetup(this@VideoCameraPreviewView)
        previewImage.setVisible(false)
        if (!url.isNullOrEmpty()) {
            // CENTER_CROP fills the frame with the photo, while the placeholder drawable below is
            // centered unscaled.
            ImageLoader.loadImage(previewImage, url,  callback = PreviewImageLoadCallback(callbackPlaceholder, previewImage))
            previewImage.scaleType = ImageView.ScaleType.CENTER_CROP
        } else if (hasDefaultResource) {
            previewImage.setImageResource(emptyResId)
            previewImage.scaleType = ImageView.ScaleType.CENTER
            previewImage.setVisible(true)
        } else {
            previewImage.setVisible(false)
        }
    }


    /**
     * The play icon shows when the player is paused with media, or when it is not playing.
     * Otherwise, the pause icon shows. The button then toggles through startPlayback().
     */
    fun updatePlayButton() {
        videoPlayerView.run {
            // Precedence is (isPause && hasMedia) || !isPlay, so the pause icon appears only while
            // isPlay is true and the player is not paused with media.
            val iconRes = if (state.isPause && state.hasMedia || !state.isPlay) {
                R.drawable.ic_video_camera_play
            } else {
                R.drawable.ic_video_camera_pause
            }
            playButton.setImageResource(iconRes)
            playButton.setOnClickListener {
                startPlayback()
            }
            val isOnlineMarkShow = state.isPlay
            onlineMarkText.visibility = if (isOnlineMarkShow) View.VISIBLE else View.GONE

            // This overrides the isPlayable visibility set in bindValue(): the button shows only
            // when an RTSP address exists.
            val isPlayable = value?.urlVideoContent?.rtsp?.isNotEmpty() == true
            playButton.visibility = if (isPlayable) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val ZERO = 0

        /**
         * Shows or hides the overlay controls with a 100 ms animation, or instantly when isAnimate
         * is false.
         */
        fun VideoCameraPreviewView.setControlsVisible(
            isVisibleLabel: Boolean = false,
            isVisibleFullMode: Boolean = false,
            isVisibleInfo: Boolean = false,
            isVisiblePlay: Boolean = false,
            isAnimate: Boolean = true,
        ) {
            val duration = if (isAnimate) 100L else 0L
            labelText.setVisibleAnimated(isVisibleLabel, false, duration)
            fullModeButton.setVisibleAnimated(isVisibleFullMode, false, duration)
            infoButton.setVisibleAnimated(isVisibleInfo, false, duration)
            // The play button can be requested but still stays hidden when there is no RTSP
            // address.
            val isPlayShow = isVisiblePlay && value?.urlVideoContent?.rtsp?.isNotEmpty() == true
            playButton.setVisibleAnimated(isPlayShow, false, duration)
        }

        /**
         * Only the WebView follows the flag. The VLC player view is always hidden here.
         */
        fun VideoCameraPreviewView.setVideoVisible(isVisibleExternal: Boolean = false) {
            webView.setVisible(isVisibleExternal)
            videoPlayerView.setVisible(false)
        }
    }
    /**
     * Only the SSL error callback adds behavior. All other overrides just call the superclass.
     */
    private inner class PreviewWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        /**
         * After the default handling, the view falls back to the still preview with the disabled
         * overlay.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            resetState()
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
        }
    }

    /**
     * Moves the player one step based on its state. Preparing hides the player view, paused with
     * media resumes, playing pauses, and no media loads the RTSP address and starts it. With media
     * but neither paused nor playing, nothing happens. The play button is refreshed afterwards in
     * every case.
     */
    fun startPlayback() {
        videoPlayerView.apply {
            if (state.isPreparing) {
                visibility = View.GONE
            } else if (state.isPause && state.hasMedia) {
                if (state.isPause) {
                    vlcMediaPlayer.play()
                    state.reset(isPlay = true)
                }
            } else if (state.isPlay) {
                pause()
            } else if (!state.hasMedia) {
                // Loading needs a bound value with an RTSP address. onPlay is replaced with a
                // callback that refreshes the button and posts a VideoStartRunnable to the player
                // view.
                value?.let { currentValue ->
                    currentValue.urlVideoContent?.let { video ->

                        video.rtsp?.let { address ->
                            onPlay = {
                                updatePlayButton()
                                videoPlayerView.post(VideoStartRunnable(this@VideoCameraPreviewView, 1))
                            }

                            // Stops the player before new media is attached.
                            stop()

                            if (context.isConnected()) {
                                val rtspUrl = address
                                val media =
                                    Media(libVLC, Uri.parse(rtspUrl))
                                // The player keeps the media, so the local Media reference is
                                // released right after it is handed over.
                                vlcMediaPlayer.media = media
                                media.release()
                                state.hasMedia = true
                                vlcMediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_16_9)
                                vlcMediaPlayer.setUseOrientationFromBounds(true)
                                vlcMediaPlayer.play()
                                // Marked as preparing, so another tap before playback settles
                                // takes the first branch and hides the player view.
                                state.isPreparing = true
                            } else {
                                // With no connection, the player's error callback runs, which on
                                // the RTSP bind path is resetState().
                                onError()
                            }
                        }
                    }
                }
            }
        }
        // Runs after every branch, so the icon and online mark show the state just changed.
        updatePlayButton()
    }
}
