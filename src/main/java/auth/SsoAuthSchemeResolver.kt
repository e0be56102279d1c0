/*
 * Works out the auth options for an SSO client request. It copies the operation name from the
 * request's execution context into a parameters object, then hands that object to the auth scheme
 * provider held in the client configuration.
 */
package auth

import aws.sdk.kotlin.runtime.auth.credentials.internal.sso.SsoClient
import aws.sdk.kotlin.runtime.auth.credentials.internal.sso.auth.SsoAuthSchemeParameters
import aws.smithy.kotlin.runtime.auth.AuthOption
import aws.smithy.kotlin.runtime.client.SdkClientOption
import aws.smithy.kotlin.runtime.collections.get
import aws.smithy.kotlin.runtime.http.operation.AuthSchemeResolver
import aws.smithy.kotlin.runtime.http.operation.OperationRequest
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder

internal class SsoAuthSchemeResolver(
    private val config: SsoClient.Config
) : AuthSchemeResolver {
    override suspend fun resolve(params: OperationRequest<HttpRequestBuilder>): List<AuthOption> {
        val p = SsoAuthSchemeParameters.Builder().apply {
            // The name comes from the request context, so the result depends on the operation that
            // was set there.
            operationName = params.context[SdkClientOption.OperationName]
        }.build()
        // The list and its order come unchanged from the configured provider.
        return config.authSchemeProvider.resolveAuthScheme(p)
    }
}
