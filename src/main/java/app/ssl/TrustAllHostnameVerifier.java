package app.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates every check to the platform default verifier, captured once when the class loads.
 */
public class TrustAllHostnameVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Return whether the host name is an acceptable match with the server's authentication scheme, as decided by the platform.
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
