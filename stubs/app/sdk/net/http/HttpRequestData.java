// Stand-in for the push SDK's request data: where a request goes, its body and, once done, its
// response.
package sdk.net.http;

import java.io.InputStream;

public class HttpRequestData {
	public String url;
	public byte[] body;
	public InputStream bodyStream;
	public long bodyLength;
	public byte[] response;

	public void setResponse(byte[] response) {
		this.response = response;
	}
}
