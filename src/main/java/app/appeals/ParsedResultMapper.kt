/*
 * Hands each response to the repository's parseForm and returns its result unchanged.
 */
package app.appeals

class ParsedResultMapper(
    private val repository: SurveyFormRepository
) : (fj.d0_2) -> Any {
    override fun invoke(response: fj.d0_2): Any {
        return repository.parseForm(response)
    }
}
