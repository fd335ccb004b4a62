/*
 * Builds the network stack by hand. provideResidentApi creates an OkHttp client with the session
 * header interceptor, then a Retrofit instance on the configured base URL with Gson and RxJava2
 * adapters, and returns the ResidentApi service. Every call builds all of this anew, and baseUrl
 * is read at that moment.
 */
package network;

import app.api.HeaderInterceptor;
import app.api.ResidentApi;
import app.meter.api.PaymentRepository;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network bindings of the object graph: Gson, and the Retrofit service ResidentApi with its
 * headers. The API base URL is a setting read when the service is built (see baseUrl()); the
 * sources hold no address of their own.
 */
public final class NetworkModule {
    /** System property that holds the API base URL, e.g. http://127.0.0.1:8080/ */
    public static final String BASE_URL_PROPERTY = "resident.api.url";
    /** Environment variable read when the system property is not set. */
    public static final String BASE_URL_ENV = "RESIDENT_API_URL";

    /**
     * The API base URL: the system property resident.api.url, else the environment variable
     * RESIDENT_API_URL. A missing setting fails the build of the service with a message naming both.
     */
    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        // An empty property counts as unset, so the environment is checked next; the property wins
        // when both are set.
        if (url == null || url.isEmpty()) {
            url = System.getenv(BASE_URL_ENV);
        }
        if (url == null || url.isEmpty()) {
            throw new IllegalStateException("API base URL not set: give the system property "
                    + BASE_URL_PROPERTY + " or the environment variable " + BASE_URL_ENV);
        }
        // Retrofit rejects a base URL whose path does not end in "/", so one is appended: a value
        // ending in "api" becomes "api/".
        return url.endsWith("/") ? url : url + "/";
    }

    /** Gson as Retrofit's converter uses it; the models name their JSON members with @SerializedName. */
    public Gson provideGson() {
        // Default Gson settings; nothing is registered here.
        return new GsonBuilder().create();
    }

    /**
     * The Retrofit service. Every call gets the session headers of HeaderInterceptor, read from
     * the given session store at the time of the call.
     */
    public ResidentApi provideResidentApi(PaymentRepository session) {
        // Each call builds a new client, so services built here share no connection pool.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(session))
                .build();
        // baseUrl() may throw here, before any request is made.
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(provideGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ResidentApi.class);
    }
}
