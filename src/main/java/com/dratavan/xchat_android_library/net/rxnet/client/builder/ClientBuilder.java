/*
 * Gathers HTTP client settings through chained setters and turns them into a Retrofit instance in
 * build(). build() reads the timeouts from the NetConfigProvider, using a default one (15 s
 * connect, 20 s read and write) when none was set. It adds the caller's interceptors, then a
 * logging interceptor in debug mode, and, when certificates were given, a TLS socket factory that
 * trusts only those certificates. The result is also handed to RxNet, so each build replaces the
 * client that RxNet.create and the service factories use.
 */
package com.dratavan.xchat_android_library.net.rxnet.client.builder;

import android.content.Context;
import android.util.Log;

import com.dratavan.xchat_android_library.net.NetConfigProvider;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Collects the client settings and, in {@link #build()}, makes the OkHttp client and the Retrofit
 * instance (Gson bodies, RxJava2 return types) and installs them in {@link RxNet}.
 */
public class ClientBuilder {

    private static final String TAG = "RxNet";

    private final Context context;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private boolean debug;
    private String baseUrl;
    /**
     * Empty by default, which leaves TLS to the platform's trust store; certificates(...) may also
     * set it to null, which build treats the same way.
     */
    private InputStream[] certificates = new InputStream[0];
    private NetConfigProvider configProvider;

    public ClientBuilder(Context context) {
        this.context = context;
    }

    /**
     * In debug mode every request and its response code are written to the log.
     */
    public ClientBuilder debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public ClientBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * Interceptors run in the order they were added.
     */
    public ClientBuilder addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    /**
     * X.509 certificates the client trusts for TLS. With none, the platform's trusted
     * certificates are used.
     */
    public ClientBuilder certificates(InputStream... certificates) {
        // The streams stay open until build reads and closes them.
        this.certificates = certificates;
        return this;
    }

    public ClientBuilder setConfigProvider(NetConfigProvider configProvider) {
        this.configProvider = configProvider;
        return this;
    }

    public Retrofit build() {
        NetConfigProvider provider = configProvider != null ? configProvider : new NetConfigProvider();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(provider.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(provider.getReadTimeout(), TimeUnit.SECONDS)
                .writeTimeout(provider.getWriteTimeout(), TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            clientBuilder.addInterceptor(interceptor);
        }
        if (debug) {
            // Added after the caller's interceptors, so it logs the request as they changed it and
            // sees the response before they do.
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Log.d(TAG, "--> " + request.method() + " " + request.url());
                    Response response = chain.proceed(request);
                    Log.d(TAG, "<-- " + response.code() + " " + request.url());
                    return response;
                }
            });
        }
        // Given certificates replace the platform's trusted roots for this client: a server whose
        // chain does not lead to one of them fails the handshake.
        if (certificates != null && certificates.length > 0) {
            X509TrustManager trustManager = trustManagerFor(certificates);
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (GeneralSecurityException e) {
                // A failure here stops build before anything is installed in RxNet.
                throw new IllegalStateException("TLS setup failed", e);
            }
        }

        // baseUrl must be set before build; Retrofit rejects a null base URL and one whose path
        // does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Installed before returning, so RxNet.create works as soon as build has returned.
        RxNet.setRetrofit(retrofit);
        return retrofit;
    }

    private static X509TrustManager trustManagerFor(InputStream[] certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null makes an empty store, so it ends up holding only the given
            // certificates.
            keyStore.load(null, null);
            int index = 0;
            for (InputStream in : certificates) {
                Certificate certificate = certificateFactory.generateCertificate(in);
                // Aliases are the positions "0", "1", and so on, so no entry overwrites another.
                keyStore.setCertificateEntry(Integer.toString(index++), certificate);
                try {
                    // Each stream is closed once parsed; a close failure is ignored because the
                    // certificate has already been read.
                    in.close();
                } catch (IOException ignored) {
                }
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            TrustManager[] trustManagers = factory.getTrustManagers();
            // sslSocketFactory needs a single X509TrustManager; any other result from the factory
            // is reported instead of being cast.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers: " + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException | IOException e) {
            // Unreadable or malformed certificate data surfaces as an IllegalStateException from
            // build.
            throw new IllegalStateException("Cannot read the certificates", e);
        }
    }
}
