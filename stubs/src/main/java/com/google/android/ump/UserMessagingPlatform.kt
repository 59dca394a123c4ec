// Stands in for Google's User Messaging Platform (consent SDK). No consent is required here: an
// info update sets the status to NOT_REQUIRED, no form is available and loading one fails.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    private val consentInformation = ConsentInformation()

    fun getConsentInformation(context: Context) = consentInformation

    fun loadConsentForm(context: Context, onLoaded: (ConsentForm) -> Unit, onFailure: (FormError) -> Unit) =
        onFailure(FormError(FormError.INVALID_OPERATION, "No consent form is available."))
}

class ConsentInformation internal constructor() {
    var consentStatus = ConsentStatus.UNKNOWN
        private set
    val isConsentFormAvailable = false

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: () -> Unit,
        onFailure: (FormError) -> Unit
    ) {
        // The parameters are ignored and onSuccess runs before this returns; the SDK answers
        // later, after asking its consent server, and may call onFailure.
        consentStatus = ConsentStatus.NOT_REQUIRED
        onSuccess()
    }

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }
}

class ConsentRequestParameters private constructor(val isTagForUnderAgeOfConsent: Boolean) {
    class Builder {
        private var tag = false

        fun setTagForUnderAgeOfConsent(tag: Boolean) = apply { this.tag = tag }

        fun build() = ConsentRequestParameters(tag)
    }
}

interface ConsentForm {
    fun show(activity: Activity, onDismissed: (FormError?) -> Unit)
}

class FormError(val errorCode: Int, val message: String) {
    companion object {
        const val INVALID_OPERATION = 3
    }
}
