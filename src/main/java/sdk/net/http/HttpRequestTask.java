/*
 * Background task that performs one HTTP request described by an HttpRequestData: GET when there
 * is no body, POST otherwise. On a 200 status the response bytes are stored back into the data
 * object, which is then dispatched through TaskManager and the manager woken; any other status or
 * failure is rethrown from execute. dispose aborts a request still in flight.
 */
package sdk.net.http;

import android.os.Process;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import sdk.base.core.log.SdkLog;
import sdk.base.core.manager.TaskManager;
import sdk.base.core.task.BaseTask;

public class HttpRequestTask extends BaseTask {

  /**
   * Kept as fields so dispose can abort the request and drop the client.
   */
  public HttpClient client;

  public HttpRequestBase request;

  public HttpRequestData requestData;

  public HttpRequestTask(HttpRequestData requestData) {
    super(0);
    this.requestData = requestData;
  }

  @Override
  public final int getTypeId() {
    return -2147483639;
  }

  @Override
  public final void execute() {
    try {
      super.execute();

      // Background priority lets foreground threads take the CPU during the blocking network call.
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

      // With no data or URL nothing is sent and nothing is dispatched.
      if (requestData != null && requestData.url != null) {

        SdkLog.debug("GexinSdk", "-----------" + requestData.url + "-----------");

        client = new DefaultHttpClient();
        HttpResponse response;

        if (requestData.body == null && requestData.bodyStream == null) {
          request = new HttpGet(URI.create(requestData.url));
          response = client.execute(request);
        } else {
          request = new HttpPost(URI.create(requestData.url));
          InputStream inputStream = null;

          // bodyStream wins when both are set; its length comes from bodyLength, while a byte
          // array supplies its own length.
          if (requestData.bodyStream != null) {
            inputStream = requestData.bodyStream;
            ((HttpPost) request).setEntity(new InputStreamEntity(inputStream, requestData.bodyLength));
          } else {
            inputStream = new ByteArrayInputStream(requestData.body);
            ((HttpPost) request).setEntity(new InputStreamEntity(inputStream, requestData.body
                .length));
          }
          response = client.execute(request);
        }

        // Only 200 counts as success; e.g. a 204 throws below.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
          requestData.setResponse(EntityUtils.toByteArray(response.getEntity()));
        } else {
          throw new Exception("Http response code is : "
              + response.getStatusLine().getStatusCode());
        }

        TaskManager.getInstance().dispatch(requestData);
        TaskManager.getInstance().wakeUp();
      }
    } catch (Throwable thrown) {
      // Callers see the original Throwable rather than a wrapper.
      throw rethrow(thrown);
    }
  }

  @Override
  public void markDone() {
    done = true;
  }

  @Override
  protected void afterExecute() {
  }

  @Override
  public void dispose() {
    super.dispose();
    if (request != null) {
      request.abort();
    }
    client = null;
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
