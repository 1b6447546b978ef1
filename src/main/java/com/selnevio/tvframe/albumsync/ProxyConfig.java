/*
 * Holds a proxy host, port and enabled flag that getProxyConfig fills for mobile networks and
 * fetchJson reads; the defaults are an empty host, port 0 and disabled.
 */
package com.selnevio.tvframe.albumsync;

public class ProxyConfig {
    private String username = "";
    private String host = "";
    private String password = "";
    private int port = 0;
    private boolean enabled = false;

    public String getHost() {
        return this.host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPort() {
        return this.port;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
