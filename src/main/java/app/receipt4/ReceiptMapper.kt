package app.receipt4

import app.receipt.details.DetailsMiraDex
import app.receipt3.MiraDex
import app.viewmodel.DetailsMiraDexViewModel
import receiptitem.ViewModelPaidReceipt

/**
 * Turns server receipt models into display models; string formatting needs resources, so
 * implementations hold an Android context.
 */
interface ReceiptMapper {
    //Преобразует данные чеков в нужное отображаемое состояние
    fun toReceiptItems(bunchMiraDex: List<MiraDex>): ArrayList<ViewModelPaidReceipt>
    //Преобразует детальные данные по оплаченному чеку
    fun toReceiptDetails(detailsMiraDex: DetailsMiraDex): DetailsMiraDexViewModel
}
