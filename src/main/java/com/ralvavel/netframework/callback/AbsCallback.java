package com.ralvavel.netframework.callback;

import okhttp3.Response;

/**
 * Callback of one request made with {@link com.ralvavel.netframework.OkHttpUtils}. The reply is
 * parsed and handed on on the main thread.
 */
public abstract class AbsCallback<T> {

    /** Turns a 2xx reply into the result given to onSuccessResponse (which may be null). */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * Exactly one of onSuccessResponse and onErrorResponse runs per request.
     */
    public abstract void onSuccessResponse(T t);

    /** A transport failure (e set) or a reply that is not 2xx (response set). */
    public abstract void onErrorResponse(Response response, Exception e);
}
