package g7

/**
 * The payments-history screen, whose tabs are the kinds of paid services; the tab container
 * colours its selected tab apart for this screen.
 */
typealias ServiceTabsFragment = app.payment.historytabs.PaymentHistoryFragment
