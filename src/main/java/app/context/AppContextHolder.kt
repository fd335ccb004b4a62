/*
 * Holds a Context passed in at construction and returns that same Context on request.
 */
package app.context

import android.content.Context

class AppContextHolder(private val context: Context) {

	fun getContext(): Context {
		return context
	}
}
