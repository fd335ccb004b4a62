/*
 * Shows one news item: the fragment renders the item passed in its arguments at once, then asks
 * NewsDetailsPresenter to reload it and renders the answer again through showNews. The presenter
 * drives visibility through numbered load states, which showErrorMessage maps onto the refresh
 * layout, content, empty text and progress bar. Ids from the arguments replace the presenter's
 * stored ids right after attach, and the reload itself starts from updateToolbar once the view
 * exists. When the follow-up request succeeds, Subscriber broadcasts the news id in-process to
 * receivers registered through subscribe.
 */
package app.news.details

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseSerializableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.navigation.FragmentScreen
import app.navigation.Screen
import app.news.NewsItem
import app.list.ClickHandler
import extensions.applyWindowTheme
import imageload.AppHelper
import imageload.ImageLoader
import imageload.setHtmlVisibility
import imageload.setText
import java.io.Serializable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_news_details.*
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import ui.base.BaseToolbarFragment

class NewsDetailsFragment : BaseToolbarFragment(), NewsDetailsView {
	@Inject lateinit var newsDetailsPresenter: NewsDetailsPresenter

	/**
	 * Reads the value NewsDetailsScreen stores under the same key; the cast throws if the fragment
	 * was created without arguments.
	 */
	val arg: Arg by lazy { arguments?.getSerializable("ARG_VALUE") as Arg }

	// Reloads the news silently, without changing the loading state
	private val retryAction: () -> Unit = { newsDetailsPresenter.loadNewsDetails(arg.newsItem.adsId, 0) }

	/**
	 * Injection happens here so the presenter is set before onActivityCreated uses it.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		(requireActivity().application as BaseApp).component.inject(this)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		val vgAppTopBarView = appTopBarView
		ru.selratra.sdk.uikit.view.AppTopBarView.configure(vgAppTopBarView, "") { requireActivity().onBackPressed() }

		// Binding the passed item first fills the screen before the reload answers.
		bindNews(arg.newsItem)

		// Uses the presenter's default load state 1, which hides the refresh layout and shows only
		// the progress bar while reloading.
		swipeRefreshLayout.setOnRefreshListener { newsDetailsPresenter.loadNewsDetails(arg.newsItem.adsId) }

		newsDetailsPresenter.attach(this)

		// Must run after attach, which writes the presenter's stored ids into the repository;
		// these lines then replace both the presenter fields and the repository values with the
		// ones from the arguments.
		arg.orgId?.let {
			newsDetailsPresenter.readOrgId = it
			newsDetailsPresenter.newsUseCase.repository.setOrgId(it)
		}

		// accountId feeds readNewsId and setNewsId, as the names stand.
		arg.accountId?.let {
			newsDetailsPresenter.readNewsId = it
			newsDetailsPresenter.newsUseCase.repository.setNewsId(it)
		}

		// Starts the reload only now, after the ids are in place.
		updateToolbar()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setCurrentTheme(resolveActivityTheme())
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(R.layout.fragment_news_details, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Pairs with the attach call in onActivityCreated.
		newsDetailsPresenter.detach()
	}

	override fun getTitleView(): TextView? {
		return emptyData
	}

	override fun onThemeApplied(theme: ColorScheme) {
		super.onThemeApplied(theme)
		activity?.applyWindowTheme(theme)
		applyThemeToBackground(containerScreenVG, currentTheme)
		appTopBarView.applyTheme(theme)
		applyAccentTextColor(this, descriptionTV)
		dateTV.applyThemeToTextView(currentTheme)
		applyAccentTextColor(this, titleTV)
	}

	override fun getErrorView(): GlobalErrorView? {
		return globalErrorView
	}

	override fun getRetryAction(): () -> Unit {
		return retryAction
	}

	override fun getProgressBar(): ProgressBar? {
		return progressBar
	}

	@StringRes
	override fun getToolbarTitleResId(): Int {
		return R.string.news_details_title
	}

	/**
	 * Called by the presenter after loadNewsByIds succeeds; a new Subscriber is made only to send,
	 * and only instances that called subscribe receive the id.
	 */
	override fun onSubscriptionChanged() {
		Subscriber().send(Subscriber.Action(newsId = arg.newsItem.adsId))
	}

	override fun showNews(newsItem: NewsItem) {
		bindNews(newsItem)
	}

	override fun onLoadError() {
	}

	/**
	 * Maps the presenter's states: 1 shows only the progress bar, 3 the refresh layout and empty
	 * text, 4 the refresh layout and content; 2 and 5 pass identical arguments, showing the
	 * refresh layout and handing null for content and empty to AppHelper.setVisible. refreshing
	 * keeps its default false each time, so a pull-to-refresh spinner stops; other numbers change
	 * nothing.
	 */
	override fun showErrorMessage(loadState: Int) {
		when (loadState) {
			1 -> setLoadingState(progress = true)
			2 -> setLoadingState(loading = true, content = null, empty = null)
			3 -> setLoadingState(loading = true, empty = true)
			4 -> setLoadingState(loading = true, content = true)
			5 -> setLoadingState(loading = true, content = null, empty = null)
		}
	}

	override fun updateToolbar() {
		super.updateToolbar()

		// Only once viewCreated is true: state 0 reloads without touching visibility, and any
		// earlier error view is hidden.
		if (viewCreated) {
			newsDetailsPresenter.loadNewsDetails(arg.newsItem.adsId, 0)
			getErrorView()?.visibility = View.GONE
		}
	}

	private fun setLoadingState(
			loading: Boolean? = false,
			refreshing: Boolean? = false,
			content: Boolean? = false,
			empty: Boolean? = false,
			progress: Boolean? = false,
	) {
		AppHelper.setVisible(swipeRefreshLayout, loading)
		// Null skips the refresh flag, while the visibility arguments go to AppHelper.setVisible
		// as they are.
		if (refreshing != null) swipeRefreshLayout.isRefreshing = refreshing
		AppHelper.setVisible(contentScrollView, content)
		AppHelper.setVisible(emptyData, empty)
		AppHelper.setVisible(progressBar, progress)
	}

	private fun bindNews(newsItem: NewsItem) {
		setText(dateTV, newsItem.date)
		// The description view shows the organization name.
		setText(descriptionTV, newsItem.organizationName)
		setText(titleTV, newsItem.title)

		ImageLoader.loadOrHide(imageIV, newsItem.file)
		val image = newsItem.file
		// The listener is set only when a file exists, so a second bind without one keeps the
		// listener from the first.
		if (image != null) imageIV.setOnClickListener(ClickHandler(19, this, image))

		// Null content becomes the empty string, which passes false for both flags and is still
		// loaded.
		val html = newsItem.content ?: ""
		contentWebView.setHtmlVisibility(html.isNotEmpty(), html.isNotEmpty())
		AppHelper.loadHtml(contentWebView, html, currentTheme)
	}

	data class Arg(val newsItem: NewsItem, val orgId: Long?, val accountId: Long?) : Serializable

	class NewsDetailsScreen(val arg: Arg) : BaseSerializableScreen() {
		override fun createScreen(): Screen {
			// Stores arg under the key the fragment's lazy arg reads, which is why Arg must be
			// Serializable.
			return FragmentScreen { NewsDetailsFragment().apply { arguments = bundleOf("ARG_VALUE" to this@NewsDetailsScreen.arg) } }
		}
	}

	companion object {

		const val NO_FLAGS = 0
	}

	/**
	 * In-process event channel; send and the receiver must agree on the action name and the extra
	 * key.
	 */
	class Subscriber {
		/**
		 * No-op until subscribe replaces it.
		 */
		var onAction: (Action) -> Unit = {}

		val receiver: BroadcastReceiver = object : BroadcastReceiver() {
			override fun onReceive(context: Context, intent: Intent?) {
				intent?.run {
					// The cast relies on each broadcast for this action carrying an Action, as
					// send puts one.
					val action = getSerializableExtra("extra_value") as Action
					onAction(action)
				}
			}
		}

		/**
		 * Stores the callback the receiver invokes, then registers the receiver for the shared
		 * action name.
		 */
		fun subscribe(onAction: (Action) -> Unit) {
			this.onAction = onAction
			val manager = LocalBroadcastManager.getInstance(BaseApp.instance)
			manager.registerReceiver(
					receiver,
					IntentFilter("action_news_details")
			)
		}

		data class Action(val newsId: Long? = null) : Serializable

		fun send(action: Action) {
			LocalBroadcastManager
					.getInstance(BaseApp.instance)
					.sendBroadcast(
							Intent("action_news_details").apply {
								putExtra("extra_value", action)
							},
					)
		}
	}
}
