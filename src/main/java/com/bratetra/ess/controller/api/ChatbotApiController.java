/*
 * Sends chatbot requests through a Retrofit client built apart from the shared API service, with
 * its own timeouts, SSL socket factory and a Gson instance that turns each polymorphic chatbot
 * control into its concrete subclass. The constructor builds that client once per instance from
 * the company URL read at that moment, so a controller keeps that base URL for its lifetime.
 * sendChatbotRequest enqueues the call asynchronously and reports every outcome to the
 * ResponseCallback after a 500 ms delay on the creating thread's Handler. An HTTP 498 also clears
 * the session and opens the sign-in screen.
 */
package com.bratetra.ess.controller.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.customClasses.RuntimeTypeAdapterFactory;
import com.bratetra.ess.models.chatBotModels.ChatbotModel;
import com.bratetra.ess.retrofit.APIService;
import com.bratetra.ess.retrofit.CustomSslSocketFactory;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RetrofitClientFactory;
import com.bratetra.ess.utilities.Utility;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChatbotApiController extends BaseController {
    /**
     * Cached per instance; it is only set when the whole builder sequence completes without an SSL
     * setup exception.
     */
    private Retrofit retrofitClient;
    private APIService apiService;

    public ChatbotApiController() {
        // The service is created from this instance's own client, not from getApiService, so
        // chatbot calls use the converter that carries the control-type adapter.
        apiService = createRetrofitClient().create(APIService.class);
    }

    /**
     * Returns the cached client when present. On KeyManagementException or
     * NoSuchAlgorithmException it prints the trace and returns null, leaving retrofitClient unset
     * so a later call builds it again.
     */
    private Retrofit createRetrofitClient() {
        if (retrofitClient == null) {
            try {
                OkHttpClient okHttpClient;
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                // Connect and read are each allowed 60 seconds.
                builder.connectTimeout(60L, TimeUnit.SECONDS);
                builder.readTimeout(60L, TimeUnit.SECONDS);

                CustomSslSocketFactory adapter = new CustomSslSocketFactory();
                builder.sslSocketFactory(adapter, CustomSslSocketFactory.getTrustManager());

                okHttpClient = builder.build();

                // Chatbot controls are deserialized to their subclass by the "ControlType" field
                RuntimeTypeAdapterFactory chatbotControlAdapterFacory = RuntimeTypeAdapterFactory.of(ChatbotModel.ChatbotControl.class, "ControlType");
                // Labels must match the ControlType strings exactly. DateInputControl, for
                // example, is registered under "DateBox", not under its class name.
                chatbotControlAdapterFacory.registerSubtype(ChatbotModel.LabelControl.class, "Label");
                chatbotControlAdapterFacory.registerSubtype(ChatbotModel.ButtonControl.class, "Button");
                chatbotControlAdapterFacory.registerSubtype(ChatbotModel.SuggestionButtonControl.class, "SuggestionButton");
                chatbotControlAdapterFacory.registerSubtype(ChatbotModel.FileBoxControl.class, "FileBox");
                chatbotControlAdapterFacory.registerSubtype(ChatbotModel.ImageBoxControl.class, "ImageBox");
                chatbotControlAdapterFacory.registerSubtype(ChatbotModel.NumberInputControl.class, "NumberInput");
                chatbotControlAdapterFacory.registerSubtype(ChatbotModel.TextInputControl.class, "TextInput");
                chatbotControlAdapterFacory.registerSubtype(ChatbotModel.PasswordInputControl.class, "PasswordInput");
                chatbotControlAdapterFacory.registerSubtype(ChatbotModel.DateInputControl.class, "DateBox");
                chatbotControlAdapterFacory.registerSubtype(ChatbotModel.ActivityButtonControl.class, "ActivityButton");

                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapterFactory(chatbotControlAdapterFacory);

                Gson gson = gsonBuilder.create();


                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                // The URL is read from company details only when the client is first built, and it
                // goes through RetrofitClientFactory.resolveBaseUrl before use.
                String baseUrl = getCompanyDetails().getUrl();
                retrofitBuilder.baseUrl(RetrofitClientFactory.resolveBaseUrl(baseUrl));

                retrofitBuilder.client(okHttpClient);

                GsonConverterFactory gsonConverter = GsonConverterFactory.create(gson);
                retrofitBuilder.addConverterFactory(gsonConverter);

                retrofitClient = retrofitBuilder.build();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return retrofitClient;
    }

    public void sendChatbotRequest(Context context, ChatbotModel.Request request, ResponseCallback callback) {
        Call<ChatbotModel.Response> call = apiService.chatBotRequest(request);
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, normally the main thread; all callbacks are delivered there.
        Handler mainHandler = new Handler();
        call.enqueue(new Callback<ChatbotModel.Response>() {
            @Override
            public void onFailure(Call<ChatbotModel.Response> call, Throwable t) {
                // Network and conversion failures reach onFailureResponse with an empty first
                // argument after 500 ms.
                mainHandler.postDelayed(() -> callback.onFailureResponse("", t), 500L);
            }

            @Override
            public void onResponse(Call<ChatbotModel.Response> call, Response<ChatbotModel.Response> response) {
                // Only status 200 counts as success; any other code, including other 2xx values,
                // goes to onFailureFromAPI with the raw response.
                if (response.code() == 200) {
                    mainHandler.postDelayed(() -> callback.onSuccessResponse(response.body()), 500L);
                } else {
                    // A 498 clears the session and starts SignInActivity, and the failure callback
                    // below is still posted, so callers see both.
                    if (response.code() == 498) {
                        //Session expired
                        Utility.clearUserSession(context);

                        Intent homeIntent = new Intent(context, SignInActivity.class);
                        context.startActivity(homeIntent);
                    }
                    mainHandler.postDelayed(() -> callback.onFailureFromAPI("", response), 500L);
                }
            }
        });
    }
}
