/*
 * Gathers one status, five label-value cells, the accrual rows, and an optional link, message and
 * offer file into one value without JSON annotations.
 */
package app.viewmodel

import app.receipt.details.Link
import statusmodel.StatusViewModel

data class DetailsMiraDexViewModel(
    val currentStatus: StatusViewModel,
    val number: CellViewModel,
    val date: CellViewModel,
    val accrualSum: CellViewModel,
    val paidSum: CellViewModel,
    val toPay: CellViewModel,
    val accrualsRows: AccrualsRowsViewModel,
    val link: Link?,
    val message: MessageViewModel?,
    val offerFile: OfferFile?
)
