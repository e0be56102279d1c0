/*
 * Chooses the authentication options for an SSO operation by its name. The one operation in the
 * table is sent with no credentials, and every other operation falls back to a single SigV4
 * signing option.
 */
package auth

import aws.sdk.kotlin.runtime.auth.credentials.internal.sso.endpoints.SsoEndpointProvider
import aws.smithy.kotlin.runtime.auth.AuthOption
import aws.smithy.kotlin.runtime.auth.AuthSchemeId
import aws.smithy.kotlin.runtime.auth.AuthSchemeProvider
import aws.smithy.kotlin.runtime.http.auth.sigV4

internal class DefaultAuthSchemeProvider(
    private val config: SsoEndpointProvider? = null
) : AuthSchemeProvider<SsoAuthSchemeParameters> {
    private val operationRoles = mapOf<String, List<AuthOption>>("GetRoleCredentials" to listOf(AuthOption(AuthSchemeId.Anonymous)))

    private val defaultRoles: List<AuthOption> = listOf(sigV4())
    override suspend fun resolveAuthScheme(params: SsoAuthSchemeParameters): List<AuthOption> {
        // For example, "GetRoleCredentials" yields [Anonymous], and a name missing from the table
        // yields [sigV4()].
        return operationRoles[params.operationName]  ?: defaultRoles
    }
}
