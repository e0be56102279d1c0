package auth

import I4.C_2
import s4.o_2
import v4.e_2

internal class SsoAuthSchemeResolver(
    private val config: q3.b_2.c_2
) : I4.c_2 {
    override suspend fun a(params: C_2): Any? {
        val p = SsoAuthSchemeParameters.Builder().apply {
            // Only the operation name is passed on to the provider.
            operationName = e_2.b(params.c(), o_2.a.c())
        }.build()
        return config.d().getAuthSchemes(p)
    }
}
