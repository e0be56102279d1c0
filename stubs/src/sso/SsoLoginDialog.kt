package sso

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.zenredor.R

/**
 * Stand-in for the single sign-on provider's login page (no real identity provider runs here).
 * A plain dialog titled with the issuer asks for the fields it is handed (name to label; username
 * and password when none are handed) and returns them as the authorization token, a query string
 * "iss=<issuer>&<name>=<value>...". An SSO (SAML) request answers through onSsoLoginSuccess, any
 * other through onRegularLoginSuccess. The host (parent fragment or activity) is the Callback.
 */
class SsoLoginDialog : DialogFragment() {

    interface Callback {
        fun onSignUpRequested()
        fun onRegularLoginSuccess(authorizationToken: String)
        fun onSsoLoginSuccess(authorizationToken: String)
    }

    object Factory {
        /**
         * token is what the caller holds for the provider; this stand-in does not use it. fields
         * maps each field name to its label (a map; anything else asks for username and password).
         */
        @Suppress("UNUSED_PARAMETER")
        fun create(isSso: Boolean, issuer: String, token: String?, fields: Any?) =
            SsoLoginDialog().apply {
                val named = (fields as? Map<*, *>).orEmpty().entries.map { it.key.toString() to it.value.toString() }
                arguments = bundleOf(
                    "isSso" to isSso,
                    "issuer" to issuer,
                    "names" to named.map { it.first }.toTypedArray(),
                    "labels" to named.map { it.second }.toTypedArray(),
                )
            }
    }

    private val callback get() = (parentFragment ?: activity) as? Callback

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val names = args.getStringArray("names").orEmpty().ifEmpty { arrayOf("username", "password") }
        val labels = args.getStringArray("labels").orEmpty().ifEmpty { arrayOf("Username", "Password") }
        val inputs = names.mapIndexed { i, name ->
            name to EditText(requireContext()).apply {
                hint = labels[i]
                inputType = if (name.contains("password", true)) {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    InputType.TYPE_CLASS_TEXT
                }
            }
        }
        val form = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 0)
            inputs.forEach { addView(it.second) }
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("issuer"))
            .setView(form)
            .setPositiveButton(R.string.login_sso_sign_in) { _, _ ->
                val token = Uri.Builder().appendQueryParameter("iss", args.getString("issuer"))
                    .apply { inputs.forEach { (name, input) -> appendQueryParameter(name, input.text.toString()) } }
                    .build().encodedQuery.orEmpty()
                if (args.getBoolean("isSso")) {
                    callback?.onSsoLoginSuccess(token)
                } else {
                    callback?.onRegularLoginSuccess(token)
                }
            }
            .setNeutralButton(R.string.login_sso_sign_up) { _, _ -> callback?.onSignUpRequested() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
