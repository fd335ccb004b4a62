/*
 * Turns an UpdateState into the next step: Failed and Loading become a failed Single carrying a
 * SessionException, while Idle returns a_2 applied to checkLastVersion.
 */
package app.usecase

import app.session.SessionException
import app.update.UpdateState
import io.reactivex.Single
import sf.a_2

class VersionStatusMapper(private val useCase: VersionUseCase): (UpdateState) -> Any {

    override fun invoke(state: UpdateState): Any {
        return when (state) {
            is UpdateState.Failed ->  {
                return Single.error<Boolean>(SessionException("version is out of date", -1))
            }
            is UpdateState.Loading ->  {
                // Both errors use code -1, so only their messages tell Failed and Loading apart.
                return Single.error<Boolean>(SessionException("there is a newer version", (-1)))
            }
            is UpdateState.Idle ->  {
                return a_2(useCase::checkLastVersion)
            }
        }
    }
}
