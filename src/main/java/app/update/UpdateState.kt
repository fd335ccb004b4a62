package app.update

/**
 * Класс для отслеживания состояния обновления версии приложения
 */
sealed class UpdateState {

    /**
     * Обновление было отменено или не инициировано
     */
    object Idle : UpdateState()

    /**
     * Идет загрузка обновления
     */
    object Loading : UpdateState()

    /**
     * При загрузке обновления возникла ошибка
     */
    object Failed : UpdateState()
}
