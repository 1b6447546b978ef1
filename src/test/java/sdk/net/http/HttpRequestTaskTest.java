/*
 * Runs `HttpRequestTask` against a local echo server that answers with the request method, a colon
 * and the body. Each test checks that the reply is stored in `response` and that the same data
 * object is queued on `TaskManager`. A status other than 200 must throw instead.
 */
package sdk.net.http;

import com.selnevio.tvframe.Fresh;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import sdk.base.core.manager.TaskManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class HttpRequestTaskTest extends Fresh {
	private HttpServer server;
	private String url;

	@Before
	public void startEchoServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// echoes the method and the body; /missing answers 500
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			byte[] reply = (exchange.getRequestMethod() + ":" + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			// The reply length is known in advance, for example 4 bytes for `GET:` with no body.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 500 : 200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		// `TaskManager` is a single shared instance, so its queue is emptied before each test.
		TaskManager.getInstance().dispatched.clear();
	}

	@After
	public void stopEchoServer() {
		server.stop(0);
	}

	private String run(HttpRequestData data) {
		new HttpRequestTask(data).execute();
		// `poll` returns null when nothing was dispatched, failing `assertSame`; reading
		// `response` right after `execute` expects the task to finish before it returns.
		assertSame(data, TaskManager.getInstance().dispatched.poll());
		return new String(data.response, StandardCharsets.UTF_8);
	}

	@Test
	public void getWithoutBodyAndPostWithBodyOrStreamKeepAndDispatchTheResponse() {
		HttpRequestData get = new HttpRequestData();
		get.url = url + "/a";
		assertEquals("GET:", run(get));
		HttpRequestData post = new HttpRequestData();
		post.url = url + "/a";
		post.body = "hello".getBytes(StandardCharsets.UTF_8);
		// Setting a body turns the request into a POST.
		assertEquals("POST:hello", run(post));
		HttpRequestData stream = new HttpRequestData();
		stream.url = url + "/a";
		stream.body = "ignored".getBytes(StandardCharsets.UTF_8);
		// When a stream is set, its bytes are sent instead of `body`; `bodyLength` 8 is the byte
		// length of "streamed".
		stream.bodyStream = new ByteArrayInputStream("streamed".getBytes(StandardCharsets.UTF_8));
		stream.bodyLength = 8;
		assertEquals("POST:streamed", run(stream));
	}

	@Test
	public void aStatusOtherThan200IsThrownAndNothingDispatched() {
		HttpRequestData data = new HttpRequestData();
		data.url = url + "/missing";
		try {
			new HttpRequestTask(data).execute();
			fail();
		} catch (Exception e) {
			assertEquals("Http response code is : 500", e.getMessage());
		}
		// On failure, `response` is left null and nothing is queued.
		assertEquals(null, data.response);
		assertEquals(0, TaskManager.getInstance().dispatched.size());
	}
}
