/*
 * Converts the SMS verification service's reply into the app's SendSMSResponse through one
 * stateless method that copies each field across.
 */
package login

import app1001.common.domain.model.login.Lookup
import app1001.common.domain.model.login.SendCodeAttempt
import app1001.common.domain.model.login.SendSMSResponse
import app1001.common.service.login.model.TwilioSendSMSResponse

/** Maps the SMS service's answer to the app's SendSMSResponse. */
class SendSmsResponseMapper {
    /**
     * Nullable parts are normalised: a missing lookup still yields a Lookup with a null carrier,
     * missing dates and url become empty strings, and send attempts are copied one for one in
     * their original order.
     */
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
        sendCodeAttempts = response.sendCodeAttempts.map { SendCodeAttempt(it.attemptSID, it.channel, it.time) },
        dateCreated = response.dateCreated.orEmpty(),
        dateUpdated = response.dateUpdated.orEmpty(),
        url = response.url.orEmpty(),
    )
}
