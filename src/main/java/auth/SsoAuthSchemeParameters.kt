/*
 * Carries the operation name used to pick an auth scheme, built through its nested Builder.
 */
package auth

internal class SsoAuthSchemeParameters private constructor(builder: Builder) {
    /**
     * build() fails with IllegalArgumentException when the builder's operationName was never set.
     */
    public val operationName: String = requireNotNull(builder.operationName) { "operationName is a required auth scheme parameter" }

    /**
     * Two parameter objects are equal exactly when their operation names match, and hashCode uses
     * only that name as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SsoAuthSchemeParameters) return false

        if (operationName != other.operationName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = operationName.hashCode()
        return result
    }

    /**
     * Produces, for example, "SsoAuthSchemeParameters(operationName=GetRoleCredentials)".
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("operationName=$operationName")
        return sb.toString().let { "SsoAuthSchemeParameters($it)" }
    }

    companion object {
    }

    public class Builder {

        /**
         * The operation name
         */
        public var operationName: String? = null

        public fun build(): SsoAuthSchemeParameters = SsoAuthSchemeParameters(this)
    }
}
