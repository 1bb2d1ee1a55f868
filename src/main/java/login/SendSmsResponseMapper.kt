package login

import app1001.common.domain.model.login.Lookup
import app1001.common.domain.model.login.SendCodeAttempt
import app1001.common.domain.model.login.SendSMSResponse
import app1001.common.service.login.model.TwilioSendSMSResponse

/**
 * Converts the Twilio SMS send response into the domain response.
 */
object SendSmsResponseMapper {
    /**
     * Exposed as a static method so Java callers can use it without the INSTANCE reference.
     */
    @JvmStatic
    fun toSendSmsResponse(response: TwilioSendSMSResponse) = SendSMSResponse(
        sid = response.sid,
        serviceSid = response.serviceSid,
        accountSid = response.accountSid,
        to = response.to,
        channel = response.channel,
        status = response.status,
        valid = response.valid,
        lookup = Lookup(response.lookup?.carrier),
        amount = response.amount,
        payee = response.payee,
        sendCodeAttempts = response.sendCodeAttempts.map { attempt ->
            SendCodeAttempt(
                attemptSID = attempt.attemptSID,
                channel = attempt.channel,
                time = attempt.time
            )
        },
        dateCreated = response.dateCreated ?: "",
        dateUpdated = response.dateUpdated ?: "",
        url = response.url ?: ""
    )
}
