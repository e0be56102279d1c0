/*
 * OkHttp interceptor that opens the call's connection exchange and then passes the request down
 * the rest of the chain.
 */
package net.landevex

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

/**
 * Stateless singleton, so one instance can be added to any number of clients.
 */
object ConnectInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
            // This cast only succeeds on OkHttp's own RealInterceptorChain. Any other Chain
            // implementation throws ClassCastException here.
            val realChain = chain as RealInterceptorChain

            // Opens an exchange for the call and proceeds with a chain that carries it
            return realChain.copy(exchange = realChain.call.initExchange(realChain)).proceed(realChain.request)
    }
}
