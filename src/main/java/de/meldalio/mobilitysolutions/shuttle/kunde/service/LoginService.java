/*
 * Keeps the login session in the injected preferences. login sends the credentials together with a
 * per-install random client id. On success it stores the token, refresh token and CSRF token, each
 * encrypted by KeyStoreManager, plus the permanent flag. Every reader goes through
 * getDecryptedOrEmpty. blockingRefreshToken swaps the stored refresh token for a new token set,
 * and logout fires a server call and drops the three tokens. Nothing works until field injection
 * has set all three fields.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import de.meldalio.mobilitysolutions.shuttle.kunde.encrypt.KeyStoreManager;
import de.meldalio.mobilitysolutions.shuttle.kunde.encrypt.KeyStoreManagerException;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.EmptyResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.LoginRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.LoginRequestParams;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.LoginResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.LoginResponseResult;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.LogoutRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.RefreshTokenRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.RefreshTokenRequestParams;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.RefreshTokenResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.JsonRpcException;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.LoginWebservice;

import java.io.IOException;
import java.security.SecureRandom;

import javax.inject.Inject;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * This service handles all interactions with the backend with respect to login and logout.
 *
 */
public class LoginService {

    /**
     * Preference keys for the permanent flag, the three encrypted tokens and the plain client id.
     */
    private static final String PERMANENT = "permanent";
    private static final String TOKEN = "token";
    private static final String REFRESH_TOKEN = "refreshToken";
    private static final String CSRF_TOKEN = "csrfToken";
    private static final String CLIENT_ID = "client_id";
    /**
     * Fixed id passed to every LogoutRequest.
     */
    private static final int LOGOUT_REQUEST_ID = 1200;

    /**
     * The login response header whose value is parsed as a whole number of seconds.
     */
    private static final String BRUTE_FORCE_DURATION_HEADER = "Bfp-Duration";

    @Inject
    SharedPreferences loginPreferences;

    @Inject
    LoginWebservice loginWebservice;

    @Inject
    KeyStoreManager keyStoreManager;

    /**
     * Checks if the user is currently logged in
     * This implicitly checks whether the app remembered
     * a login.
     *
     * @return true, if the user is still logged in
     */
    public boolean isLoggedIn() {
        // contains avoids decrypting a missing key. A present but empty value still counts as
        // logged out.
        return loginPreferences.contains(TOKEN) && !getDecryptedOrEmpty(TOKEN).isEmpty();
    }

    @SuppressWarnings("unused")
    public String getCsrfToken() {
        return getDecryptedOrEmpty(CSRF_TOKEN);
    }

    public String getToken() {
        return getDecryptedOrEmpty(TOKEN);
    }

    public boolean isPermanent() {
        return loginPreferences.getBoolean(PERMANENT, false);
    }

    String getTokenHeader() {
        // Builds "Shuttle_TMS=" plus the decrypted token. With no stored token the result is just
        // "Shuttle_TMS=".
        return "Shuttle_TMS=" + getDecryptedOrEmpty(TOKEN);
    }

    @SuppressLint("TrulyRandom")
    private long getClientId() {
        long clientId;
        // The id is created lazily on first use and reused for every later login and refresh. It
        // may be negative, since nextLong covers the whole long range.
        if (!loginPreferences.contains(CLIENT_ID)) {
            final SecureRandom secureRandom = new SecureRandom();
            clientId = secureRandom.nextLong();
            // apply writes to disk asynchronously, but SharedPreferences updates its in-memory
            // copy at once, so the next call already finds the key.
            loginPreferences.edit().putLong(CLIENT_ID, clientId).apply();
        } else {
            // The -1 default is unreachable here, because this branch runs only when the key
            // exists.
            clientId = loginPreferences.getLong(CLIENT_ID, -1);
        }
        return clientId;
    }

    /**
     * Performs logout with the webservice.
     */
    public void logout() {
        // getTokenHeader is evaluated as an argument before the preferences are cleared below, so
        // the request still carries the old token.
        loginWebservice.logout(
                new LogoutRequest(LOGOUT_REQUEST_ID),
                getTokenHeader()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<EmptyResponse>>() {
                    @Override
                    public void onCompleted() {
                        // no need to take any action
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // ignore error
                    }

                    @Override
                    public void onNext(Result<EmptyResponse> emptyResponseResult) {
                        // not handled
                    }
                });

        // Runs right after subscribing, without waiting for the server. CLIENT_ID and PERMANENT
        // survive logout.
        loginPreferences.edit()
                .remove(TOKEN)
                .remove(CSRF_TOKEN)
                .remove(REFRESH_TOKEN)
                .apply();
    }

    @SuppressLint("CommitPrefEdits")
    public Observable<LoginResponse> login(String username, String password, boolean permanent) {
        // The client id is read or created at the moment login is called, not when the returned
        // Observable is subscribed.
        final LoginRequestParams loginRequestParams =
                LoginRequestParams.builder()
                        .userName(username)
                        .password(password)
                        .clientId(String.valueOf(getClientId()))
                        .build();

        // No scheduler is set here, so the caller decides on which threads the request and the
        // handling below run. The returned Observable emits one LoginResponse or an error.
        return loginWebservice
                .login(
                        LoginRequest.builder()
                                .params(loginRequestParams)
                                .build()
                )
                .flatMap(new Func1<Result<LoginResponse>, Observable<LoginResponse>>() {
                    @Override
                    public Observable<LoginResponse> call(final Result<LoginResponse> loginResponseResult) {
                        return Observable.create(new Observable.OnSubscribe<LoginResponse>() {

                            @Override
                            @SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
                            public void call(Subscriber<? super LoginResponse> subscriber) {
                                // The editor is created first but is only committed on the success
                                // path. Every error branch returns without writing anything.
                                final SharedPreferences.Editor editor = loginPreferences.edit();

                                // A transport failure carries no response.
                                if (loginResponseResult.isError()) {
                                    subscriber.onError(loginResponseResult.error());
                                    return;
                                }
                                // The brute-force header is checked before the HTTP status, so it
                                // wins even on a successful status. Example: "Bfp-Duration: 30"
                                // leads to BruteForceException(30).
                                String bfpDuration = loginResponseResult.response().headers().get(BRUTE_FORCE_DURATION_HEADER);
                                if (bfpDuration != null) {
                                    int remainingSeconds = Integer.parseInt(bfpDuration);
                                    subscriber.onError(new BruteForceException(remainingSeconds));
                                } else if (!loginResponseResult.response().isSuccessful()) {
                                    // For a non-2xx status without the header, HttpException wraps
                                    // the raw response.
                                    subscriber.onError(new HttpException(loginResponseResult.response()));
                                } else {
                                    LoginResponse loginResponse = loginResponseResult.response().body();
                                    // A successful HTTP response can still carry an error object
                                    // in its body. Its message becomes a plain Exception.
                                    if (loginResponse.hasError()) {
                                        subscriber.onError(new Exception(loginResponse.getError().getMessage()));

                                    } else {
                                        final LoginResponseResult result = loginResponse.getResult();
                                        try {
                                            // All three tokens are encrypted before they are
                                            // stored, and the permanent flag is stored in plain
                                            // form.
                                            editor
                                                    .putString(TOKEN, keyStoreManager.encryptText(result.getToken()))
                                                    .putString(REFRESH_TOKEN, keyStoreManager.encryptText(result.getRefreshToken()))
                                                    .putString(CSRF_TOKEN, keyStoreManager.encryptText(result.getCsrfToken()))
                                                    .putBoolean(PERMANENT, permanent);
                                        } catch (KeyStoreManagerException e) {
                                            Timber.e(e, "unable to encrypt token information");
                                        }

                                        // commit() writes synchronously on the thread that
                                        // subscribes to the returned Observable, before the
                                        // subscriber hears of the login.
                                        editor.commit();

                                        subscriber.onNext(loginResponse);
                                        subscriber.onCompleted();
                                    }
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Refresh the tokens in a blocking manner.
     * <p>
     * The webservice call is awaited with toBlocking().first(),
     * so be aware to never call this method
     * in any UI Thread (!).
     *
     * @return false if the refresh failed; true otherwise
     * @throws IOException if the error body of the response can't be read
     */
    @SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
    public boolean blockingRefreshToken() throws IOException {
        if (loginPreferences.contains(TOKEN) && loginPreferences.contains(REFRESH_TOKEN)) {
            final RefreshTokenRequestParams refreshParams = RefreshTokenRequestParams.builder().clientId(getClientId() + "").build();

            // toBlocking().first() waits for exactly one Result and makes the refresh synchronous
            // for the caller. The decrypted refresh token goes as the second argument.
            Result<RefreshTokenResponse> refreshTokenResponseResult = loginWebservice.refreshToken(
                    RefreshTokenRequest.builder().params(refreshParams).build(),
                    getDecryptedOrEmpty(REFRESH_TOKEN)
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).toBlocking().first();

            // The checks run in order: transport failure, non-2xx status, then an error object in
            // the body. Each one logs and returns false.
            if (refreshTokenResponseResult.isError()) {
                Timber.e(refreshTokenResponseResult.error());
                return false;
            } else if (!refreshTokenResponseResult.response().isSuccessful()) {
                // errorBody().string() reads the body and is where the IOException declared by
                // this method can arise.
                Timber.e(new JsonRpcException(refreshTokenResponseResult.response().errorBody().string()));
                return false;
            } else if (refreshTokenResponseResult.response().body().hasError()) {
                Timber.e(new JsonRpcException(refreshTokenResponseResult.response().body().getError().getMessage()));
                return false;
            }

            final RefreshTokenResponse refreshTokenResponse = refreshTokenResponseResult.response().body();
            try {
                // The three new tokens replace the old ones in one synchronous commit.
                loginPreferences
                        .edit()
                        .putString(TOKEN, keyStoreManager.encryptText(refreshTokenResponse.getResult().getToken()))
                        .putString(REFRESH_TOKEN, keyStoreManager.encryptText(refreshTokenResponse.getResult().getRefreshToken()))
                        .putString(CSRF_TOKEN, keyStoreManager.encryptText(refreshTokenResponse.getResult().getCsrfToken()))
                        .commit();
            } catch (KeyStoreManagerException e) {
                Timber.e(e, "unable to encrypt token information");
            }
        } else {
            // With no stored tokens this path logs a warning and still reaches the final return
            // true.
            Timber.w("unable to refresh tokens, preferences do not exist");
        }

        return true;
    }

    private String getDecryptedOrEmpty(String preferenceName) {
        // A missing key yields "", and "" is returned without any decryption attempt.
        String preference = loginPreferences.getString(preferenceName, "");
        if (!preference.isEmpty()) {
            try {
                // If decryption throws, the error is logged and the stored, still encrypted string
                // is returned unchanged.
                preference = keyStoreManager.decryptText(preference);
            } catch (KeyStoreManagerException e) {
                Timber.e(e, "unable to decrypt value for shared preference named '%s' ", preferenceName);
            }
        }
        return preference;
    }
}
