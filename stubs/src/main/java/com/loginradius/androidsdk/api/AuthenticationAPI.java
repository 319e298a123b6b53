// Stand-in for the LoginRadius Android SDK's AuthenticationAPI (the SDK is not served): each call sends one
// request to the LoginRadius stand-in server (standin.loginradius.LoginRadiusServer, on 127.0.0.1) with the
// API key of the init call, from a worker thread, and reports on the main thread as the SDK does: onSuccess with
// the parsed answer, or onFailure with the server's JSON error body as message (a transport failure: its
// IOException as cause).
package com.loginradius.androidsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loginradius.androidsdk.handler.AsyncHandler;
import com.loginradius.androidsdk.helper.LoginRadiusSDK;
import com.loginradius.androidsdk.resource.QueryParams;
import com.loginradius.androidsdk.response.CheckAvailability;
import com.loginradius.androidsdk.response.UpdateResponse;
import com.loginradius.androidsdk.response.VerifyEmailResponse;
import com.loginradius.androidsdk.response.login.LoginData;
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse;
import com.loginradius.androidsdk.response.register.RegisterResponse;
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import standin.loginradius.LoginRadiusServer;

/**
 * Queues each call on one daemon worker thread, so requests go out one at a time in the order they
 * are made, and posts each result back to the main looper. A status below 400 has its body parsed
 * by Gson into the handler's type. A higher status gives onFailure with the body as message and
 * the status number as errorcode. A transport failure gives an errorcode of "". The API key is
 * always the first query parameter, with the call's own parameters after it; every value is
 * URL-encoded, and a null value is sent as empty.
 */
public class AuthenticationAPI {
    private static final Gson GSON = new Gson();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "loginradius-sdk");
        thread.setDaemon(true);
        return thread;
    });

    public void login(Context context, QueryParams params, AsyncHandler<LoginData> handler) {
        JsonObject body = new JsonObject();
        body.addProperty("email", params.getEmail());
        body.addProperty("password", params.getPassword());
        send("POST", "identity/v2/auth/login", "", body, LoginData.class, handler);
    }

    public void register(QueryParams params, String sott, JsonObject body, AsyncHandler<RegisterResponse> handler) {
        send("POST", "identity/v2/auth/register",
                "sott=" + enc(sott) + "&verificationurl=" + enc(LoginRadiusSDK.getVerificationUrl()),
                body, RegisterResponse.class, handler);
    }

    public void resendEmailVerification(QueryParams params, JsonObject body, AsyncHandler<RegisterResponse> handler) {
        send("PUT", "identity/v2/auth/register", "verificationurl=" + enc(LoginRadiusSDK.getVerificationUrl()),
                body, RegisterResponse.class, handler);
    }

    public void verifyEmail(QueryParams params, AsyncHandler<VerifyEmailResponse> handler) {
        send("GET", "identity/v2/auth/email", "verificationtoken=" + enc(params.getVtoken()), null,
                VerifyEmailResponse.class, handler);
    }

    public void readAllUserProfile(QueryParams params, AsyncHandler<LoginRadiusUltimateUserProfile> handler) {
        send("GET", "identity/v2/auth/account", "access_token=" + enc(params.getAccess_token()), null,
                LoginRadiusUltimateUserProfile.class, handler);
    }

    public void checkUsernameAvailability(QueryParams params, AsyncHandler<CheckAvailability> handler) {
        send("GET", "identity/v2/auth/username", "username=" + enc(params.getUsername()), null,
                CheckAvailability.class, handler);
    }

    public void updateUsername(QueryParams params, AsyncHandler<UpdateResponse> handler) {
        JsonObject body = new JsonObject();
        body.addProperty("username", params.getUsername());
        send("PUT", "identity/v2/auth/username", "access_token=" + enc(params.getAccess_token()), body,
                UpdateResponse.class, handler);
    }

    public void forgotPasswordByEmail(QueryParams params, AsyncHandler<ForgotPasswordResponse> handler) {
        JsonObject body = new JsonObject();
        body.addProperty("email", params.getEmail());
        send("POST", "identity/v2/auth/password", "resetpasswordurl=" + enc(LoginRadiusSDK.getResetPasswordUrl()),
                body, ForgotPasswordResponse.class, handler);
    }

    public void resetPasswordByResetToken(QueryParams params, AsyncHandler<UpdateResponse> handler) {
        JsonObject body = new JsonObject();
        body.addProperty("resettoken", params.getResetToken());
        body.addProperty("password", params.getPassword());
        body.addProperty("confirmpassword", params.getConfirmPassword());
        send("PUT", "identity/v2/auth/password/reset", "", body, UpdateResponse.class, handler);
    }

    /** Used by LoginUtil.logout: invalidates the token; the callback gets the error body, or null. */
    public static void invalidate(String accessToken, Consumer<String> callback) {
        new AuthenticationAPI().send("GET", "identity/v2/auth/access_token/invalidate",
                "access_token=" + enc(accessToken), null, JsonObject.class, new AsyncHandler<JsonObject>() {
                    @Override public void onSuccess(JsonObject data) { callback.accept(null); }
                    @Override public void onFailure(Throwable error, String errorcode) { callback.accept(error.getMessage()); }
                });
    }

    private <T> void send(String method, String path, String query, JsonObject body, Class<T> type,
                          AsyncHandler<T> handler) {
        WORKER.execute(() -> {
            String answer;
            int code;
            try {
                String server = LoginRadiusServer.current();
                if (server == null) throw new IOException("no LoginRadius server is running");
                String apiKey = "apikey=" + enc(LoginRadiusSDK.getApiKey());
                URL url = new URL(server + path + "?" + apiKey + (query.isEmpty() ? "" : "&" + query));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(method);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                answer = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            } catch (IOException e) {
                onMain(() -> handler.onFailure(new Throwable(e.getMessage(), e), ""));
                return;
            }
            String body2 = answer, status = code < 400 ? null : String.valueOf(code);
            onMain(() -> {
                if (status == null) handler.onSuccess(GSON.fromJson(body2, type));
                else handler.onFailure(new Throwable(body2), status);
            });
        });
    }

    private static void onMain(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            stream.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    private static String enc(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
