/*
 * Shows one notification's date, title and body, loaded through an injected presenter that drives
 * the screen by calling back into this view. The fragment reads a NotificationArg from its
 * arguments, binds any preloaded content at once, marks an unread summary as read, then requests
 * the full notification by id. Swipe-to-refresh and the error view's retry run that same load. The
 * presenter's numbered states map onto the visibility of the refresh layout, details, empty text
 * and progress bar. A successful mark-as-read makes the fragment broadcast the id locally to any
 * registered NotificationSubscriber.
 */
package app.notificationdetails

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseSerializableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import imageload.bindText
import imageload.setVisible
import imageload.updateVisibility
import java.io.Serializable
import javax.inject.Inject
import notifications.model.Notification2
import notifications.model.NotificationItem
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import ui.base.BaseToolbarFragment
import ui.utils.ViewUtils

class NotificationDetailsFragment : BaseToolbarFragment(), NotificationDetailsView {

	override fun getTitleView(): TextView? = view?.findViewById(R.id.emptyData)
	override fun getErrorView(): GlobalErrorView? = view?.findViewById(R.id.globalErrorView)
	/**
	 * Retry from the error view reruns the same load as swipe-to-refresh.
	 */
	override fun getRetryAction(): () -> Unit = loadAction

	override fun getProgressBar(): ProgressBar? = view?.findViewById(R.id.progressBar)

	override fun getToolbarTitleResId(): Int = titleRes

	/**
	 * Read once on first use; the arguments must hold a NotificationArg under ARG_VALUE, as
	 * ArgScope sets up, or the cast throws.
	 */
	private val argLazy = lazy { arguments?.getSerializable(ARG_VALUE) as NotificationArg }
	val arg by argLazy

	@Inject
	lateinit var presenter: NotificationDetailsPresenter

	private val titleRes = R.string.notification_details_title
	/**
	 * Does nothing when the argument has neither a summary nor a fallback id.
	 */
	private val loadAction: (() -> Unit) = {
		arg.getId()?.let { presenter.loadNotification(it) }
	}

	/**
	 * The presenter is injected here, so it exists before onActivityCreated and the load action
	 * use it.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		(requireActivity().application as BaseApp).getComponent().inject(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
			inflater.inflate(R.layout.fragment_notification_details, container, false)

	override fun onThemeApplied(scheme: ColorScheme) {
		super.onThemeApplied(scheme)

		activity?.let {
			ViewUtils.applyColorScheme(it, scheme)
		}

		val containerScreenVG = requireView().findViewById<RelativeLayout>(R.id.containerScreenVG)
		applyThemeToBackground(containerScreenVG, currentTheme)

		val topBar = requireView().findViewById<AppTopBarView>(R.id.appTopBarView)
		topBar.applyTheme(scheme)

		val dateTV = requireView().findViewById<TextView>(R.id.dateTV)
		applyPrimaryTextColor(this, dateTV)

		val titleTV = requireView().findViewById<TextView>(R.id.titleTV)
		applyAccentTextColor(this, titleTV)

		val contentTV = requireView().findViewById<TextView>(R.id.contentTV)
		applyAccentTextColor(this, contentTV)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		val appTopBarView = requireView().findViewById<AppTopBarView>(R.id.appTopBarView)
		AppTopBarView.configure(appTopBarView, "", onBack = { requireActivity().onBackPressed() })

		// Content passed in the argument shows immediately, before the load below replaces it.
		arg.content?.let { bindContent(it) }

		requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
				.setOnRefreshListener { loadAction() }

		// Attached before markAsRead and loadNotification, whose results update this view through
		// the presenter.
		presenter.attach(this)

		arg.summary?.let {
			// Only unread summaries send a mark-as-read request.
			if (!it.getReadStatus()) {
				presenter.markAsRead(it.getPushId())
			}
		}
		arg.getId()?.let { presenter.loadNotification(it) }
	}

	fun bindContent(content: Notification2) {
		requireView().findViewById<TextView>(R.id.dateTV)
				.bindText(text = content.getSentDate())

		requireView().findViewById<TextView>(R.id.titleTV)
				.bindText(text = content.getTitle())

		val contentText = content.getBody()
		val contentTV = requireView().findViewById<TextView>(R.id.contentTV)
		// With CHARACTER_LIMIT at 0, any non-empty body is scrollable: a 2-character body gives
		// scrollable true and visible true, while an empty body gives false for both.
		contentTV.updateVisibility(
				scrollable = contentText.length > CHARACTER_LIMIT,
				visible = contentText.isNotEmpty()
		)
		contentTV.text = contentText
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Pairs with the attach in onActivityCreated.
		presenter.detach()
	}

	override fun openDetails() {
		// No broadcast is sent when the argument yields no id.
		arg.getId()?.let {
			val bus = NotificationSubscriber()
			val action = NotificationSubscriber.Action(notificationId = it)
			// LocalBroadcastManager delivers the intent only within this app; receivers registered
			// through NotificationSubscriber.subscribe get the Action.
			LocalBroadcastManager.getInstance(BaseApp.instance).sendBroadcast(
					Intent(NotificationSubscriber.NOTIFICATION_DETAILS_ACTION).apply {
						putExtra(NotificationSubscriber.ARG_VALUE, action)
					})
		}
	}

	/**
	 * Every flag defaults to false, so a caller names only what it wants shown; isRefreshing is
	 * skipped only when passed null, and no state below does that, so each state stops the refresh
	 * spinner.
	 */
	fun applyState(
			isRefreshEnabled: Boolean? = false,
			isRefreshing: Boolean? = false,
			isDetailsVisible: Boolean? = false,
			isEmptyVisible: Boolean? = false,
			isProgressVisible: Boolean? = false
	) {
		requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setVisible(isRefreshEnabled)
		if (isRefreshing != null)
			requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = isRefreshing
		requireView().findViewById<RelativeLayout>(R.id.contentView).setVisible(isDetailsVisible)
		requireView().findViewById<TextView>(R.id.emptyData).setVisible(isEmptyVisible)
		requireView().findViewById<ProgressBar>(R.id.progressBar).setVisible(isProgressVisible)
	}

	override fun showErrorMessage(state: Int) {
		// State 1 shows only the progress bar. State 2 enables refresh, shows the empty text and
		// passes null for details. State 3 is like 2 but passes false for details. State 4 shows
		// details. State 5 enables refresh and passes null for both details and empty text. Any
		// other value changes nothing.
		when (state) {
			1 -> applyState(
					isProgressVisible = true
			)
			2 -> applyState(
					isRefreshEnabled = true,
					isDetailsVisible = null,
					isEmptyVisible = true
			)
			3 -> applyState(
					isRefreshEnabled = true,
					isEmptyVisible = true
			)
			4 -> applyState(
					isRefreshEnabled = true,
					isDetailsVisible = true
			)
			5 -> applyState(
					isRefreshEnabled = true,
					isDetailsVisible = null,
					isEmptyVisible = null
			)
		}
	}

	override fun updateToolbar() {
		super.updateToolbar()
		// The error view is hidden only once viewCreated is set.
		if (viewCreated)
			getErrorView()?.visibility = View.GONE
	}

	override fun showContent(content: Notification2) = bindContent(content)

	class NotificationArg(

			/**
			 * Notification instance. Could be null if [fallbackId] is provided.
			 */
			val summary: NotificationItem? = null,

			/**
			 * Already loaded [Notification2] content. Could be null if not yet loaded. See ID instead.
			 */
			val content: Notification2? = null,

			/**
			 * Fallback ID value. Could be null if [summary] is provided.
			 */
			private val fallbackId: String? = null
	) : Serializable {

		// A summary's push id wins over fallbackId: with both set, the summary's id is returned.
		fun getId(): String? =
				if (summary != null) summary.getPushId() else fallbackId
	}

	/**
	 * Serializable screen that builds this fragment with the argument stored under ARG_VALUE, the
	 * key that arg reads.
	 */
	class ArgScope(val arg: NotificationArg) : BaseSerializableScreen() {

		override fun createScreen(): FragmentScreenImpl =
				FragmentScreen.Factory.create {
					val fragment = NotificationDetailsFragment()
					fragment.arguments = Bundle().apply { putSerializable(ARG_VALUE, arg) }
					fragment
				}
	}

	companion object {
		private const val CHARACTER_LIMIT = 0

		const val ARG_VALUE = "ARG_VALUE"
	}

	/**
	 * Receives the broadcasts sent by openDetails and passes each decoded Action to the subscribed
	 * callback.
	 */
	class NotificationSubscriber {

		val receiver: BroadcastReceiver = object : BroadcastReceiver() {

			override fun onReceive(context: Context?, intent: Intent?) {
				intent?.let {
					// Inside this class ARG_VALUE resolves to the subscriber's own extra key, the
					// one openDetails writes, not the fragment's argument key.
					callback(intent.getSerializableExtra(ARG_VALUE) as Action)
				}
			}
		}

		private var callback: ((action: Action) -> Unit) = {}

		/**
		 * Replaces any earlier callback, and each call registers the receiver again with the
		 * app-wide LocalBroadcastManager.
		 */
		fun subscribe(activity: (action: Action) -> Unit) {
			callback = activity
			LocalBroadcastManager.getInstance(BaseApp.instance).registerReceiver(
					receiver,
					IntentFilter(NOTIFICATION_DETAILS_ACTION)
			)
		}

		/**
		 * Two Actions are equal when their notificationId matches, and hashCode uses only that
		 * field.
		 */
		class Action(val notificationId: String) : Serializable {

			override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (other !is Action) return false

				if (notificationId != other.notificationId) return false

				return true
			}

			override fun hashCode(): Int {
				return notificationId.hashCode()
			}

			override fun toString(): String {
				return "Action(notificationId=$notificationId)"
			}
		}

		companion object {
			const val NOTIFICATION_DETAILS_ACTION = "action_notifications_details"

			const val ARG_VALUE: String = "extra_value"
		}
	}
}
