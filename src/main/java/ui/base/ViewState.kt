package ui.base

/**
 * Enumerates possible UI states.
 */
sealed class ViewState {

    object IdleState : ViewState()
    object LoadingState : ViewState()
    object RetryState : ViewState()
    object ErrorState : ViewState()
    object EmptyState : ViewState()
    /**
     * The only state that carries a payload. Match it as DataState<*>, because T is erased.
     */
    data class DataState<T>(val data: T) : ViewState()
}
