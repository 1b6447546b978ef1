/*
 * Tells HttpClient to retry any failed request, whatever the IOException, while executionCount is
 * at most 3: up to four attempts in total.
 */
package com.selnevio.tvframe.albumsync;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

class RetryHandler implements HttpRequestRetryHandler {

    @Override
    public boolean retryRequest(IOException exception, int executionCount,
                                HttpContext context) {
        if (executionCount <= 3)
            return true;
        return false;
    }
}
