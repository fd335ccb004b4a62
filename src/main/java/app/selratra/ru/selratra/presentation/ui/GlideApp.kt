/*
 * Declares GlideApp as an empty subclass of a_2 with no members.
 */
package app.selratra.ru.selratra.presentation.ui

import c9.a_2

class GlideApp : a_2()
