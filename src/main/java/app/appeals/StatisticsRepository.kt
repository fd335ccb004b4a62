package app.appeals

class StatisticsRepository(
    private val api: ResidentApi,
) : StatisticsSource {

    override fun getSettings()=api.getBets()

    /**
     * count is sent as the choice id, wrapped in a single-item list.
     */
    override fun getSettings(count: Int, isSelected: Boolean) = api.submitBetChoice(BetAmounts(listOf(BetAmounts.BetChoice(id = count, isSelected = isSelected))))

    /**
     * The body carries only the notify flag; the other three values are passed as separate
     * arguments.
     */
    override fun postSettings(executorId: Long, amount: Long, lkId: Long, notify: Boolean) = api.updateBetAmounts(executorId, amount, lkId,BetAmounts(notificationThresholdEnabled = notify))

    override fun observeSettings(title: String, chartType: Int, years: List<String>) = api.getBetsByPeriod(period = title, chartType = chartType, years = years, null).map(ChartItemMapper)

    override fun getListItems() = api.getBetItems().map(BetItemsMapper)

    override fun observeSettings() = api.getSettings().map(SettingsToStateMapper)
}
