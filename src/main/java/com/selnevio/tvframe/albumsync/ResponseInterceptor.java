/*
 * Wraps a gzip-encoded response entity in a decompressing one, so later readers get the inflated
 * bytes. Responses with no entity, no Content-Encoding or another encoding pass through untouched.
 */
package com.selnevio.tvframe.albumsync;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

/**
 * Unzips a gzip-encoded body, so the callers read plain text.
 */
class ResponseInterceptor implements HttpResponseInterceptor {

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // A response without a body, such as a HEAD reply, has a null entity and is left alone.
        Header encoding = entity == null ? null : entity.getContentEncoding();
        if (encoding == null) {
            return;
        }
        for (HeaderElement element : encoding.getElements()) {
            // Matching ignores case, so "GZIP" counts too; returning at once wraps the entity only
            // a single time.
            if (element.getName().equalsIgnoreCase("gzip")) {
                response.setEntity(new GzipDecompressingEntity(entity));
                return;
            }
        }
    }
}
