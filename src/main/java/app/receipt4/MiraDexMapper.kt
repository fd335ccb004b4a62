/*
 * Maps receipt data into view models for display. toReceiptItems turns each MiraDex of the list
 * into a ViewModelPaidReceipt, in input order, with a parsed status color and the services joined
 * one per line. toReceiptDetails builds a DetailsMiraDexViewModel of label and value cells. In it,
 * each money amount goes through AppHelper.toMoney and a string resource from the given Context.
 * The optional message and offer file are mapped only when they are present.
 */
package app.receipt4

import android.content.Context
import android.graphics.Color
import app.selratra.ru.selratra.kvs.R
import app.receipt.details.DetailsMiraDex
import app.receipt3.MiraDex
import app.viewmodel.AccrualsRowsViewModel
import app.viewmodel.CellViewModel
import app.viewmodel.DetailsMiraDexViewModel
import app.viewmodel.ItemViewModel
import app.viewmodel.MessageViewModel
import app.viewmodel.OfferFile as OfferFileViewModel
import imageload.AppHelper
import receiptitem.ViewModelPaidReceipt
import statusmodel.StatusViewModel

/**
 * The Context is used only to resolve string resources for the currency, cost and count texts.
 */
class MiraDexMapper(private val context: Context) : ReceiptMapper {
    /**
     * The result list is pre-sized to the input size and holds one item per MiraDex, so an empty
     * input gives an empty list.
     */
    override fun toReceiptItems(bunchMiraDex: List<MiraDex>): ArrayList<ViewModelPaidReceipt> {
        //Преобразуем цвет и добавляем к остальным свойствам
        val quadaTor = ArrayList<ViewModelPaidReceipt>(bunchMiraDex.size)
        // The status color is a hex string without "#", so "FF0000" becomes "#FF0000" before
        // Color.parseColor. A null color stays null, and a string that parseColor cannot read
        // makes it throw IllegalArgumentException.
        for (miraDex in bunchMiraDex) {
            //Цвет статуса чека
            val colorStatus = miraDex.status.color?.let { Color.parseColor("#$it") }
            //Собираем услуги в строку по каждой услуге на новой строке
            val services = miraDex.services.orEmpty()
            // Null services are treated as an empty list, so the services text is then "".
            val serviceStringBuilder = StringBuilder()
            // Joins the services with "\n" between them and none after the last one, e.g.
            // ["Water", "Heat"] gives "Water\nHeat". With an empty list nothing is appended.
            for (i in 0 until services.size - 1) {
                serviceStringBuilder.append(services[i] + "\n")
            }
            //Добавляем последнюю строчку без \n
            services.lastOrNull()?.let {
                serviceStringBuilder.append(it)
            }
            //Кладем все в ViewModel
            quadaTor.add(
                //Конвертируем в нужное состояние
                ViewModelPaidReceipt(
                    id = miraDex.accrualsId,
                    number = miraDex.number.toString(),
                    services = serviceStringBuilder.toString(),
                    status = StatusViewModel(
                        title = miraDex.status.title,
                        color = colorStatus
                    ),
                    date = miraDex.date
                )
            )
        }
        return quadaTor
    }

    /**
     * The same status color rule as in toReceiptItems applies here, and a null color gives a
     * StatusViewModel without a color.
     */
    override fun toReceiptDetails(detailsMiraDex: DetailsMiraDex): DetailsMiraDexViewModel {
        //Цвет статуса
        val color = detailsMiraDex.currentStatus.color?.let { Color.parseColor("#$it") }
        // Number and date become plain label/value cells. accrualSum, paidSum and toPay each wrap
        // AppHelper.toMoney of their sum in the paid_receipt_price_with_currency string.
        return DetailsMiraDexViewModel(
            //Состояние чека
            currentStatus = StatusViewModel(detailsMiraDex.currentStatus.title, color),
            //Номер чека
            number = CellViewModel(
                label = detailsMiraDex.number.title,
                value = detailsMiraDex.number.number.toString()
            ),
            //Дата
            date = CellViewModel(
                label = detailsMiraDex.date.title,
                value = detailsMiraDex.date.date
            ),
            //Сумма начислений
            accrualSum = CellViewModel(
                label = detailsMiraDex.accrualSum.title,
                value = context.getString(
                    R.string.paid_receipt_price_with_currency,
                    AppHelper.toMoney(detailsMiraDex.accrualSum.sum)
                )
            ),
            //Сумма платежей
            paidSum = CellViewModel(
                label = detailsMiraDex.paidSum.title,
                value = context.getString(
                    R.string.paid_receipt_price_with_currency,
                    AppHelper.toMoney(detailsMiraDex.paidSum.sum)
                )
            ),
            //К оплате
            toPay = CellViewModel(
                label = detailsMiraDex.toPay.title,
                value = context.getString(
                    R.string.paid_receipt_price_with_currency,
                    AppHelper.toMoney(detailsMiraDex.toPay.sum)
                )
            ),
            //Список услуг (начислений)
            accrualsRows = AccrualsRowsViewModel(
                //Заголовок
                title = detailsMiraDex.accrualsRows.title ?: "",
                //Подготавливаем все услуги в чеке
                items = ArrayList<ItemViewModel>(detailsMiraDex.accrualsRows.items.size).apply {
                    // The rows title falls back to "" when null, and items keep their input order.
                    // For each item, sum and cost use the currency and cost resources, while count
                    // passes the count's string and the unit to paid_receipt_item_count.
                    for (item in detailsMiraDex.accrualsRows.items) {
                        this.add(
                            ItemViewModel(
                                title = item.title,
                                //Сумма со знаком валюты
                                sum = context.getString(
                                    R.string.paid_receipt_price_with_currency,
                                    AppHelper.toMoney(item.sum)
                                ),
                                //Стоимость со знаком валюты
                                cost = context.getString(
                                    R.string.paid_receipt_item_cost,
                                    AppHelper.toMoney(item.cost)
                                ),
                                //Количество
                                count = context.getString(
                                    R.string.paid_receipt_item_count,
                                    item.count.toString(), item.unit
                                )
                            )
                        )
                    }
                }
            ),
            //Сервис оплаты
            link = detailsMiraDex.link,
            //Сообщение оплаты
            message = detailsMiraDex.message?.let {
                // Message fields are copied one by one, and without a message the view model gets
                // null.
                MessageViewModel(
                    title = it.title,
                    text = it.text,
                    type = it.type
                )
            },
            //Файл соглашения
            offerFile = detailsMiraDex.offerAgreementFileUrl?.let {
                // The offer file keeps only name and url, and a null offerAgreementFileUrl gives a
                // null offerFile.
                OfferFileViewModel(name = it.name, url = it.url)
            }
        )
    }
}
