/*
 * Presenter bound to ReceiptView, keeping a file upload use case as appealsUseCase.
 */
package receipt.presenter

import app.usecase.FileUploadUseCase
import ui.base.BasePresenter

class AppealsPresenter(
    val appealsUseCase: FileUploadUseCase
) : BasePresenter<ReceiptView>()
