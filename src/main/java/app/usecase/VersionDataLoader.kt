/*
 * Function object that ignores its Unit input and returns a_2 applied to checkLastVersion.
 */
package app.usecase

import sf.a_2

class VersionDataLoader(private val useCase: VersionUseCase): (Unit) -> Any {

    override fun invoke(unit: Unit): Any {
        return a_2(useCase::checkLastVersion)
    }
}
