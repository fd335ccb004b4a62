/*
 * Shows one vote item: its title, status, period, HTML description, attached files, and action
 * buttons picked from the server's button list. The fragment reads its Arg from the bundle and
 * gets the presenter by injection in onAttach. It attaches to the presenter in onActivityCreated
 * and detaches in onDestroyView. It asks the presenter for the vote by id on resume,
 * pull-to-refresh and retry, and the presenter answers through setLoadingState, showResult and
 * showFile. Tapping a file downloads it into the app's external documents directory, or reuses a
 * file there with the same name, and then offers it to other apps through a chooser.
 */
package app.vote

import androidx.core.text.HtmlCompat
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.base.BaseSerializableScreen
import app.selratra.ru.selratra.domain.models.form_v2.Button
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.navigation.FragmentScreen

import app.vote2.VoteItem
import app.vote2.VoteView as VoteView2

import attachments.AttachedFile

import formbuttons.findButton
import formbuttons.setupAction

import elvetia.VoteFormFragment

import i8.VoteResultsFragment

import java.io.File
import java.io.FileOutputStream
import java.io.Serializable

import colors.statusColor as getStatusColor

import theme.ColorScheme
import theme.DarkColors

import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeFragment
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.GroupFilesView
import ru.selratra.sdk.uikit.view.KeyValueColumnView

import ui.base.BaseToolbarFragment

import utils.ViewUtils

import viewext.setThemeText
import viewext.setVisible

class VoteDetailsFragment : BaseToolbarFragment(), VoteView {

    private val titleResId = R.string.vote_view_title
    /**
     * Reads the Arg stored under "arg_value" by VoteDetailsViewModel.createScreen. The cast throws
     * if the arguments are missing or hold another type, so the fragment has to be built through
     * that factory.
     */
    private val voteArg by lazy { arguments?.getSerializable("arg_value") as Arg }
    /**
     * Retry, pull-to-refresh and updateToolbar all send the same request: the fixed first argument
     * 1 and the id of the vote item passed in the Arg.
     */
    override fun getRetryAction(): () -> Unit = {
        presenter.vote(1, voteArg.voteItem.id)
    }

    /**
     * Set by the application component in onAttach. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: VotePresenter
    /**
     * Set to true only after showFile has started the chooser. onResume reads it and clears it, so
     * coming back from the viewer app skips exactly one reload.
     */
    private var awaitingFileResult = false

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Uses requireView, so it must only run while the fragment's view exists.
     */
    override fun onThemeApplied(colorScheme: ColorScheme) {
        super.onThemeApplied(colorScheme)
        activity?.let { activity ->
            ViewUtils.applyStatusBarTheme(activity, colorScheme)
        }

        val containerScreen = requireView().findViewById<RelativeLayout>(R.id.containerScreenVG)
        applyThemeToBackground(containerScreen, getCurrentTheme())
        requireView().findViewById<AppTopBarView>(R.id.appTopBarView)
            .applyTheme(colorScheme)

        requireView().findViewById<TextView>(R.id.titleTV).let { textView ->
            BaseThemeFragment.applyAccentTextColor(this, textView)
        }

        requireView().findViewById<KeyValueColumnView>(R.id.statusKeyValueView)
            .applyTheme(colorScheme)
        requireView().findViewById<KeyValueColumnView>(R.id.periodKeyValueView)
            .applyTheme(colorScheme)
        requireView().findViewById<KeyValueColumnView>(R.id.descriptionKeyValueView)
            .applyTheme(colorScheme)

        requireView().findViewById<GroupFilesView>(R.id.groupFilesView)
            .applyTheme(colorScheme)
    }

    override fun getTitleView(): TextView =
        requireView().findViewById(R.id.emptyData)

    override fun getErrorView(): GlobalErrorView? =
        view?.findViewById(R.id.globalErrorView)

    override fun getProgressBar(): ProgressBar =
        requireView().findViewById<ProgressBar>(R.id.progressBar)

    /**
     * The top bar and the refresh listener are wired before the presenter is attached. So a state
     * pushed during attach already finds working views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        AppTopBarView.configure(requireView().findViewById(R.id.appTopBarView),
            title = "",
            onBack = {
                requireActivity().onBackPressed()
            }
        )

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter.vote(1, voteArg.voteItem.id)
        }

        presenter.attach(this)
    }

    override fun getToolbarTitleResId() = titleResId

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vote_details_requestable, container, false)
    }

    /**
     * Pairs with attach in onActivityCreated, so the presenter stops calling into views that are
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    /**
     * State codes: 1 shows only the progress bar. 2 shows the content plus the empty-data text. 3
     * shows only the content. 4 and 5 show the content plus the vote container. Any other value
     * leaves the views as they are. For example, the file download sets 1 and then 4, which hides
     * the progress bar and shows the swipe layout and the vote container again.
     */
    override fun setLoadingState(state: Int) {
        when (state) {
            1 -> {
                applyViewState(progressVisible = true)
            }

            2 -> {
                applyViewState(true, emptyVisible = true)
            }

            3 -> {
                applyViewState(true)
            }

            4 -> {
                applyViewState(true, voteViewVisible = true)
            }

            5 -> {
                applyViewState(true, voteViewVisible = true)
            }

            else -> {}
        }
    }

    private fun applyViewState(
        contentVisible: Boolean = false,
        voteViewVisible: Boolean = false,
        emptyVisible: Boolean = false,
        progressVisible: Boolean = false
    ) {
        // Clears the pull-to-refresh spinner on every state change, so it stops once any result or
        // error state arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
            false

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setVisible(contentVisible, contentVisible)
        requireView().findViewById<RelativeLayout>(R.id.containerVoteViewVG)
            .setVisible(voteViewVisible, voteViewVisible)
        requireView().findViewById<TextView>(R.id.emptyData)
            .setVisible(emptyVisible, emptyVisible)
        requireView().findViewById<ProgressBar>(R.id.progressBar)
            .setVisible(progressVisible, progressVisible)
    }

    override fun onResume() {
        super.onResume()
        // A normal resume reloads the vote. A resume that only follows the file chooser does not.
        // The flag is cleared in both cases.
        if (!awaitingFileResult) {
            updateToolbar()
        }
        awaitingFileResult = false
    }

    override fun updateToolbar() {
        super.updateToolbar()
        // Reloads only once the view has been created, and hides any earlier error view before the
        // new request.
        if (viewCreated) {
            presenter.vote(1, voteArg.voteItem.id)
            getErrorView()?.visibility = View.GONE
        }
    }

    private fun startVoteAction(
        voteView: VoteView2,
        button: Button,
        screenName: String
    ) {
        // Opens the vote form flow with the same VoteView, the button's action url as the method,
        // and the caller's screen title.
        BaseToolbarFragment.navigateToFlow(
            this,
            VoteFormFragment.ArgHolderFactory(
                VoteFormFragment.Arg(
                    voteView = voteView,
                    method = button.action.url,
                    title = screenName
                )
            )
        )
    }

    override fun showFile(file: File, mimeType: String?) {
        try {
            // The authority is the package name plus ".provider". If FileProvider cannot map the
            // file under that authority it throws, and the catch below shows a toast.
            val uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.provider",
                file
            )
            val intent =
                Intent("android.intent.action.VIEW", uri).apply {
                    // Lets the chosen app read the content URI without any storage permission of
                    // its own.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The type is set only when it is non-empty. A null or empty mimeType leaves
                    // an intent carrying just the URI, so the system matches viewers without a
                    // type.
                    mimeType?.let { type ->
                        if (type.isNotEmpty()) {
                            setDataAndType(uri, type)
                        }
                    }
                }
            startActivity(
                Intent.createChooser(
                    intent,
                    getString(R.string.choose_application_open)
                )
            )
            // Reached only if startActivity did not throw, so a failed launch does not suppress
            // the next reload.
            awaitingFileResult = true
        } catch (e: Exception) {
            // Every exception ends here, whether no app can handle the intent or the URI could not
            // be built.
            Toast.makeText(
                requireContext(),
                R.string.no_activity_found,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun showResult(
        voteView: VoteView2
    ) {
        val voteItem = voteView.voteItem
        requireView().findViewById<TextView>(R.id.titleTV).let { textView ->
            textView.setThemeText(voteItem.theme)
        }
        requireView().findViewById<KeyValueColumnView>(R.id.statusKeyValueView).let { keyValueColumnView ->
            KeyValueColumnView.setValueFromResource(keyValueColumnView,
                keyRes = R.string.vote_details_key_status,
                value = voteItem.status.title,
            )

            // On a dark theme, a status with style code 2 uses the secondary text color. Every
            // other combination takes its color from the status itself.
            val needSecondaryColor =
                voteItem.status.styleCode == 2

            val currentTheme = getCurrentTheme()
            val color = if (currentTheme is DarkColors && needSecondaryColor) {
                currentTheme.textSecondary(requireContext())
            } else {
                getStatusColor(voteItem.status)
            }

            requireView().findViewById<KeyValueColumnView>(
                R.id.statusKeyValueView
            )
                .setValueColor(color)
        }
        requireView().findViewById<KeyValueColumnView>(R.id.periodKeyValueView).let { keyValueColumnView ->
            KeyValueColumnView.setValueFromResource(keyValueColumnView,
                keyRes = R.string.vote_details_key_period,
                value = voteItem.period,
            )
        }
        requireView().findViewById<KeyValueColumnView>(R.id.descriptionKeyValueView).let { keyValueColumnView ->
            KeyValueColumnView.setValueFromResource(keyValueColumnView,
                keyRes = R.string.vote_details_key_description,
                value = voteItem.description,
            )
            // Runs after setValueFromResource and replaces the raw text it set with parsed HTML.
            // Swapping the two calls would bring back the raw markup.
            keyValueColumnView.value.text = HtmlCompat.fromHtml(voteItem.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        requireView().findViewById<GroupFilesView>(R.id.groupFilesView).let { groupFilesView ->
            groupFilesView.show(
                titleResId = R.string.vote_files_title,
                list = voteItem.files.map {
                    // A numeric size string is formatted as a short human-readable size. A value
                    // such as "abc" makes parseLong throw and is shown unchanged.
                    val prettySize = try {
                        val long = java.lang.Long.parseLong(it.size)
                        Formatter.formatShortFileSize(BaseApp.instance, long)
                    } catch (e: Exception) {
                        it.size
                    }
                    // An id that is not a number becomes -1.
                    AttachedFile(
                        it.id.toLongOrNull() ?: -1L,

                        it.name,
                        prettySize,
                        it.type,
                        it.url,
                    )
                },
                theme = getCurrentTheme()
            ) { file ->
                val url = file.url!!
                // Only the last path segment of the name is kept, so "docs/a.pdf" becomes "a.pdf".
                // An empty name, ".", "..", or a null name is replaced by the current time in
                // milliseconds.
                val context = BaseApp.instance
                val fileName = file.name
                    ?.let { File(it).name }
                    ?.takeUnless { it.isEmpty() || it == "." || it == ".." }
                    ?: System.currentTimeMillis().toString()
                // A file already downloaded under the same name is opened without downloading again
                val existingFile = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                    ?.listFiles()
                    ?.firstOrNull { it.name == fileName }
                if (existingFile == null) {
                    val newFile =
                        File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName)
                    // Shows the progress bar while downloading. Both the success and error
                    // callbacks set state 4 to bring the content back.
                    presenter.setState(1)
                    presenter.safeSubscribe(
                        presenter.repository.load(url),
                        { body ->
                            presenter.setState(4)
                            // Streams the body straight into the file, and both streams are closed
                            // by use.
                            try {
                                body.byteStream().use { input ->
                                    FileOutputStream(newFile).use { output ->
                                        input.copyTo(output)
                                    }
                                }
                            } catch (e: Exception) {
                                // A partly written file is removed before the error is rethrown.
                                // Otherwise the same-name lookup above would later open the
                                // truncated copy.
                                newFile.delete()
                                throw e
                            }
                            // Goes through presenter.view, so nothing opens if the fragment has
                            // detached while the download was running.
                            presenter.view?.showFile(newFile, null)
                        },
                        { error ->
                            presenter.setState(4)
                            presenter.onBaseError(error)
                        }
                    )
                } else {
                    presenter.view?.showFile(existingFile, null)
                }
            }
        }


        // The action area and the secondary button are hidden first and shown again only for
        // buttons found below. A reload that returns fewer buttons therefore leaves none from the
        // previous result.
        requireView().findViewById<LinearLayout>(R.id.containerVoteDetailsActionsVG).visibility =
            View.GONE
        val secondaryButton =
            requireView().findViewById<AppCompatButton>(R.id.voteSecondaryButton)
        secondaryButton.visibility = View.GONE
        val buttons = voteView.buttons
        // The "client_vote_my" button drives the secondary button, and its own label becomes the
        // form's title.
        val secondaryVoteButton = findButton("client_vote_my", buttons)
        secondaryVoteButton?.let { button ->
            requireView().findViewById<LinearLayout>(R.id.containerVoteDetailsActionsVG).visibility =
                View.VISIBLE
            val secondaryButton =
                requireView().findViewById<AppCompatButton>(R.id.voteSecondaryButton)
            secondaryButton.setupAction(button) {
                startVoteAction(voteView, button, button.label)
            }
            val secondaryButton2 =
                requireView().findViewById<AppCompatButton>(R.id.voteSecondaryButton)
            ViewUtils.styleSecondaryButton(
                secondaryButton2,
                resolveActivityTheme()
            )
        }

        // The result and start buttons share votePrimaryButton. When both are present, the start
        // block runs second and sets up and styles that same button again, with the activity theme
        // instead of the current theme.
        val primaryResultButton = findButton("client_vote_result", buttons)
        val primaryCommitButton = findButton("client_vote_start", buttons)

        // The primary button is visible if either of the two buttons was found, and hidden
        // otherwise.
        requireView().findViewById<AppCompatButton>(R.id.votePrimaryButton).visibility =
            if (primaryResultButton != null || primaryCommitButton != null) View.VISIBLE else View.GONE
        primaryResultButton?.let { button ->
            requireView().findViewById<LinearLayout>(R.id.containerVoteDetailsActionsVG).visibility =
                View.VISIBLE
            val primaryButton =
                requireView().findViewById<AppCompatButton>(R.id.votePrimaryButton)
            ViewUtils.stylePrimaryButton(
                primaryButton,
                getCurrentTheme()
            )

            val primaryButton2 =
                requireView().findViewById<AppCompatButton>(R.id.votePrimaryButton)
            primaryButton2.setupAction(button) {
                val arg2 = VoteResultsFragment.Arg(
                    voteView = voteView,
                    method = button.action.url,
                )
                // Opens the results flow with the same VoteView and the button's action url as the
                // method.
                BaseToolbarFragment.navigateToFlow(this, VoteResultsFragment.ArgHolder(arg2))
            }
        }

        primaryCommitButton?.let { button ->
            requireView().findViewById<LinearLayout>(R.id.containerVoteDetailsActionsVG).visibility =
                View.VISIBLE
            val primaryButton =
                requireView().findViewById<AppCompatButton>(R.id.votePrimaryButton)
            ViewUtils.stylePrimaryButton(
                primaryButton,
                resolveActivityTheme()
            )

            val primaryButton2 =
                requireView().findViewById<AppCompatButton>(R.id.votePrimaryButton)
            primaryButton2.setupAction(button) {
                // Unlike the secondary button, the form title comes from a string resource rather
                // than the button label.
                val screenName: String = getString(R.string.vote_executing_title)
                startVoteAction(voteView, button, screenName)
            }
        }
    }

    /**
     * Builds the fragment with its Arg stored under "arg_value", the same key voteArg reads.
     */
    class VoteDetailsViewModel(
        val arg: Arg,
    ) : BaseSerializableScreen() {

        override fun createScreen() = FragmentScreen {
            VoteDetailsFragment().apply {
                arguments = Bundle().apply { putSerializable("arg_value", arg) }
            }
        }
    }

    /**
     * Has to be Serializable to go into the Bundle, which means the VoteItem it holds must
     * serialize at runtime as well.
     */
    data class Arg(
        val voteItem: VoteItem,
    ) : Serializable
}
