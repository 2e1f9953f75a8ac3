package com.fstatusnewdp.retrofit

import io.reactivex.observers.DisposableObserver
import retrofit2.HttpException

/**
 * Observer of a String request that hands each failure to the callback for its kind: a 502 to
 * onBadGateway, a 400 to onBadRequest, anything else (other codes, no connection) to onCommonError.
 */
abstract class CustomApiObserver : DisposableObserver<String>() {

    override fun onNext(o: String) {
    }

    override fun onError(e: Throwable) {
        val message = e.message ?: e.toString()
        when ((e as? HttpException)?.code()) {
            502 -> onBadGateway(message)
            400 -> onBadRequest(message)
            else -> onCommonError(message)
        }
    }

    override fun onComplete() {
    }

    abstract fun onCommonError(e: String)

    abstract fun onBadGateway(e: String)

    abstract fun onBadRequest(e: String)
}
