package auth

import A4.m_2
import k4.c_2
import k4.d_2

internal class DefaultAuthSchemeProvider(
    private val config: s3.c_2? = null
) : AuthSchemeProvider {
    private val operationRoles = mapOf<String, List<Any>>("GetRoleCredentials" to listOf(c_2.b(d_2.b.a())))

    private val defaultRoles: List<Any> = listOf(m_2.d())
    override suspend fun getAuthSchemes(params: SsoAuthSchemeParameters): List<Any> {
        // Operations without an entry in operationRoles fall back to defaultRoles.
        return operationRoles[params.operationName]  ?: defaultRoles
    }
}
