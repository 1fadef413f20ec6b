package com.dratavan.xchat_android_core.domain.model;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the parts of a stored server address ("scheme://host:port", the scheme and port being
 * optional) so that requests can be sent to it instead of the built-in host.
 */
public class DomainModel {

    private static final DomainModel INSTANCE = new DomainModel();

    public static DomainModel getInstance() {
        return INSTANCE;
    }

    private Uri parse(String domain) {
        return Uri.parse(domain.contains("://") ? domain : "http://" + domain);
    }

    /** "http" when the address names no scheme. */
    public String getScheme(String domain) {
        String scheme = parse(domain).getScheme();
        return TextUtils.isEmpty(scheme) ? "http" : scheme;
    }

    /** The address's port, or the scheme's default port (443 for https, else 80). */
    public int getPort(String domain) {
        Uri uri = parse(domain);
        if (uri.getPort() > 0) {
            return uri.getPort();
        }
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    /** The host name; withPort adds ":port" when the address names one. */
    public String getHostString(String domain, boolean withPort) {
        Uri uri = parse(domain);
        String host = uri.getHost() == null ? domain : uri.getHost();
        return withPort && uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
    }
}
