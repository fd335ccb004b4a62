package app.model

import ye.b_2

/*
    Данный класс приходит от сервера
 */
data class EmptyMessage(
        @b_2("title") var title: String,
        @b_2("subtitle") var description: String,
        @b_2("type") var type: String
)
