/*
 * Builds a DetailsRequest from a request-details JSON response, reading plain fields directly and
 * decoding nested objects with the Gson instance taken from the SurveyFormRepository. Required
 * keys are read with the throwing getX calls, so a missing id, title, request_date, description,
 * requester, answer, status, parameters or files makes invoke throw a JSONException. Optional
 * strings use optStringOrNull, and paid_accruals_btn and control are caught and left null when
 * absent. The parameters object yields a title, a button list and an optional Feedback built from
 * form elements that SurveyFormRepository.findElementByType finds.
 */
package app.appeals

import app.appeal.Files
import app.feedback.Status
import app.form.ButtonModel
import app.form.RateModel
import app.form.SelectModel
import app.form.TextAreaModel
import app.util.optStringOrNull
import forms.Button2
import org.json.JSONObject
import request.Answer
import request.Control
import request.DetailsFile
import request.DetailsRequest
import request.Feedback
import request.PaidAccrualsButton
import request.Parameters

class RequestParser(
    private val parser: SurveyFormRepository
) : (fj.d0_2) -> Any {

    override fun invoke(response: fj.d0_2): Any {
        val json = JSONObject(response.string())
        // Every nested object below goes through toString() before Gson, because fromJson here is
        // given JSON text, not a JSONObject.
        val gson = parser.gson
        val id = json.getLong("id")
        val title = json.getString("title")
        val requestDate = json.getString("request_date")
        val description = json.getString("description")
        val requester = json.getString("requester")
        val wishDate = json.optStringOrNull("wish_date")
        val wishTimeFrom = json.optStringOrNull("wish_time_from")
        val wishTimeTo = json.optStringOrNull("wish_time_to")
        val answerJson = json.getJSONObject("answer")
        val answer = gson.fromJson(answerJson.toString(), Answer::class.java)
        var paidButtonJson: JSONObject? = null
        // A missing or non-object paid_accruals_btn is swallowed, leaving paidButtonJson null.
        try {
            paidButtonJson = json.getJSONObject("paid_accruals_btn")
        } catch (_: Exception) {

        }
        // When paidButtonJson is null, toString() on the nullable receiver gives the text "null",
        // which Gson decodes to null, so paidButton becomes null.
        val paidButton = gson.fromJson(paidButtonJson.toString(), PaidAccrualsButton::class.java)
        val defferedTo = json.optStringOrNull("deffered_to")
        val executeDate = json.optStringOrNull("execute_date")
        val executeDateFrom = json.optStringOrNull("execute_date_from")
        val executeDateTo = json.optStringOrNull("execute_date_to")
        val statusJson = json.getJSONObject("status")
        val status = gson.fromJson(statusJson.toString(), Status::class.java)
        val paramsJson = json.getJSONObject("parameters")
        val paramsTitle = paramsJson.getString("title")
        val buttonsArray = paramsJson.getJSONArray("buttons")
        val buttons: ArrayList<Button2> = ArrayList()
        // Each element is re-serialized and decoded as a Button2 in server order; an empty array
        // gives an empty list.
        for (i in 0 until buttonsArray.length()) {
            val buttonJson = buttonsArray.get(i)
            val button = gson.fromJson(buttonJson.toString(), Button2::class.java)
            buttons.add(button)
        }
        var feedback: Feedback? = null
        // Feedback stays null unless feedback.form exists, is non-empty and findElementByType
        // returns select, rate and button elements; textarea alone may be missing. For example, a
        // form with select, rate and button but no textarea gives a Feedback whose textarea model
        // is null.
        if (paramsJson.has("feedback")) {
            val feedbackJson = paramsJson.getJSONObject("feedback")
            if (feedbackJson.has("form")) {
                val formArray = feedbackJson.getJSONArray("form")
                if (formArray.length() != 0) {
                    val select = SurveyFormRepository.findElementByType(formArray, "select")
                    val rate = SurveyFormRepository.findElementByType(formArray, "rate")
                    val textArea = SurveyFormRepository.findElementByType(formArray, "textarea")
                    val button = SurveyFormRepository.findElementByType(formArray, "button")
                    if (select == null || rate == null || button == null) {
                        feedback = null
                    } else {
                        val selectModel = gson.fromJson(select.toString(), SelectModel::class.java)
                        val rateModel = gson.fromJson(rate.toString(), RateModel::class.java)
                        val textAreaModel: TextAreaModel?
                        if (textArea != null) {
                            textAreaModel = gson.fromJson(textArea.toString(), TextAreaModel::class.java)
                        } else {
                            textAreaModel = null
                        }
                        val buttonModel = gson.fromJson(button.toString(), ButtonModel::class.java)
                        feedback = Feedback(
                            selectModel,
                            rateModel,
                            buttonModel,
                            textAreaModel
                        )
                    }
                }
            }
        }
        val parameters = Parameters(
            title = paramsTitle,
            buttons = buttons,
            feedback = feedback
        )
        var controlJson: JSONObject? = null
        try {
            controlJson = json.getJSONObject("control")
        } catch (_: Exception) {

        }
        // control is optional in the same way as paid_accruals_btn, but null is checked here
        // before decoding instead of being passed to Gson.
        val control = if (controlJson != null) {
            gson.fromJson(controlJson.toString(), Control::class.java)
        } else null
        // files.data is required, and each of its entries must be an object; the decoded
        // DetailsFile list keeps server order inside a Files wrapper.
        val filesJson = json.getJSONObject("files").getJSONArray("data")
        val filesItems: ArrayList<DetailsFile> = ArrayList()
        for (i in 0 until filesJson.length()) {
            val fileJson = filesJson.getJSONObject(i)
            val file = gson.fromJson(fileJson.toString(), DetailsFile::class.java)
            filesItems.add(file)
        }
        val files = Files(filesItems)
        // The declared return type is Any to fit the function type, so the DetailsRequest type is
        // not visible at the call site.
        return DetailsRequest(
            id = id,
            title = title,
            requestDate = requestDate,
            description = description,
            requester = requester,
            wishDate = wishDate,
            wishTimeFrom = wishTimeFrom,
            wishTimeTo = wishTimeTo,
            answer = answer,
            paidAccrualsButton = paidButton,
            defferedTo = defferedTo,
            executeDate = executeDate,
            executeDateFrom = executeDateFrom,
            executeDateTo = executeDateTo,
            status = status,
            parameters = parameters,
            control = control,
            files = files
        )
    }
}
