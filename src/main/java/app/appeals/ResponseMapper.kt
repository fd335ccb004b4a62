/*
 * Delegates response parsing to AppealsRepository.parseForm, passing the given repository along.
 */
package app.appeals

import app.http.HttpResponse

internal class ResponseMapper(private val parser: AppealsRepository) :
    (HttpResponse) -> Any? {

    override fun invoke(it: HttpResponse): Any? {
        return AppealsRepository.parseForm(parser, it)
    }
}
