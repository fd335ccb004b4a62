package app.appeal2

import ye.b_2

/**
 * Прикреплённый к сообщению файл
 *
 * @param id - id файла
 * @param title - отображаемое имя
 * @param size - отображаемый размер с указанием единиц измерения
 * @param extension - расширение файла
 */
data class MessageFile(
    @b_2("id") var id: Long,
    @b_2("title") var title: String,
    @b_2("size") var size: String,
    @b_2("extension") var extension: String,
    @b_2("src") var url: String,
)
