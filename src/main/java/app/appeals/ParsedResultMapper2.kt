/*
 * Same delegation as ParsedResultMapper: each response goes to parseForm unchanged.
 */
package app.appeals

class ParsedResultMapper2(
    private val repository: SurveyFormRepository
) : (fj.d0_2) -> Any {
    override fun invoke(response: fj.d0_2): Any {
        return repository.parseForm(response)
    }
}
