/*
 * Builds a dedicated Retrofit client for chatbot requests and sends FAQ chatbot messages through
 * it, handing results to a ResponseCallback. getInstance creates the single instance lazily and
 * binds its APIService to the client that getRetrofit builds once and caches, and
 * sendChatbotRequest relies on that apiService. The Gson converter turns polymorphic control
 * entries in a response into their registered subtypes. Every outcome (success, HTTP error or
 * transport failure) reaches the callback through a Handler posting after 500 ms.
 */
package com.bratetra.ess.controller.api;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bratetra.ess.customClasses.RuntimeTypeAdapterFactory;
import com.bratetra.ess.models.faqChatBotModels.FAQChatbotModel;
import com.bratetra.ess.retrofit.APIService;
import com.bratetra.ess.retrofit.CustomSslSocketFactory;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RetrofitClientFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChatbotService {
    /**
     * Single shared instance, created by getInstance on first use.
     */
    private static ChatbotService instance;
    /**
     * Cached client; it stays null until getRetrofit first completes the build, and any call made
     * while it is null starts the build again.
     */
    private Retrofit retrofit;
    private APIService apiService;

    /**
     * Builds the client only once, with 60-second connect and read timeouts, TLS through
     * CustomSslSocketFactory and its trust manager, and the type-adapted Gson converter.
     */
    private Retrofit getRetrofit() {
        if (retrofit == null) {
            try {

                OkHttpClient.Builder okClient = new OkHttpClient.Builder();
                okClient.connectTimeout(60L, TimeUnit.SECONDS);
                okClient.readTimeout(60L, TimeUnit.SECONDS);
                // The socket factory step is what can throw KeyManagementException or
                // NoSuchAlgorithmException; either one is caught below, retrofit stays null and
                // null is returned.
                okClient.sslSocketFactory(new CustomSslSocketFactory(), CustomSslSocketFactory.getTrustManager());
                OkHttpClient client = okClient.build();

                // Chatbot controls are deserialized into subtypes chosen by their "ControlType" field
                RuntimeTypeAdapterFactory<FAQChatbotModel.ChatbotControl> runtimeTypeAdapterFactory =
                        RuntimeTypeAdapterFactory
                                .of(FAQChatbotModel.ChatbotControl.class, "ControlType");
                // Each string is the ControlType value that selects the class beside it; for
                // example, a control whose ControlType is "FileBox" is built as a FileBoxControl.
                runtimeTypeAdapterFactory.registerSubtype(FAQChatbotModel.LabelControl.class, "Label");
                runtimeTypeAdapterFactory.registerSubtype(FAQChatbotModel.ButtonControl.class, "Button");
                runtimeTypeAdapterFactory.registerSubtype(FAQChatbotModel.SuggestionButtonControl.class, "SuggestionButton");
                runtimeTypeAdapterFactory.registerSubtype(FAQChatbotModel.FileBoxControl.class, "FileBox");
                runtimeTypeAdapterFactory.registerSubtype(FAQChatbotModel.ImageBoxControl.class, "ImageBox");
                runtimeTypeAdapterFactory.registerSubtype(FAQChatbotModel.NumberInputControl.class, "NumberInput");
                runtimeTypeAdapterFactory.registerSubtype(FAQChatbotModel.TextInputControl.class, "TextInput");
                runtimeTypeAdapterFactory.registerSubtype(FAQChatbotModel.PasswordInputControl.class, "PasswordInput");
                runtimeTypeAdapterFactory.registerSubtype(FAQChatbotModel.ActivityButtonControl.class, "ActivityButton");

                GsonBuilder builder = new GsonBuilder();
                // The converter below uses this Gson, so the subtype mapping applies to every
                // response body read through this client.
                builder.registerTypeAdapterFactory(runtimeTypeAdapterFactory);
                Gson gson = builder.create();

                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                retrofitBuilder.baseUrl(RetrofitClientFactory.resolveBaseUrl("http://chat.service.example/"));
                retrofitBuilder.client(client);
                retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
                retrofit = retrofitBuilder.build();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return retrofit;
    }


    public static ChatbotService getInstance() {
        if (instance == null) {
            instance = new ChatbotService();
            // apiService is set right after construction, before the instance is returned, because
            // sendChatbotRequest calls it directly.
            instance.apiService = instance.getRetrofit().create(APIService.class);
        }
        return instance;
    }

    /**
     * Queues the request asynchronously and returns at once; nothing is returned to the caller
     * except through the callback.
     */
    public void sendChatbotRequest(FAQChatbotModel.Request requestModel, final ResponseCallback callback) {
        Call<FAQChatbotModel.Response> apiCall = this.apiService.faqChatBotRequest(requestModel);

        // The no-argument Handler binds to the Looper of the calling thread, so this method must
        // run on a thread that has one; this handler serves only the transport-failure path.
        Handler handler = new Handler();
        // Results are delivered to the callback after a short delay
        apiCall.enqueue(new Callback<FAQChatbotModel.Response>() {
            @Override
            public void onResponse(Call<FAQChatbotModel.Response> call, Response<FAQChatbotModel.Response> response) {
                Handler handler = new Handler();
                // Only status 200 counts as success and passes the parsed body; any other code,
                // including other 2xx codes, goes to onFailureFromAPI with an empty message and
                // the raw response.
                handler.postDelayed(response.code() == 200 ? () -> callback.onSuccessResponse(response.body()) :
                        () -> callback.onFailureFromAPI("", response), 500);
            }

            @Override
            public void onFailure(Call<FAQChatbotModel.Response> call, Throwable t) {
                // Network and conversion failures reach onFailureResponse with an empty message
                // and the throwable, after the same 500 ms delay as the response path.
                handler.postDelayed(() -> callback.onFailureResponse("", t), 500);
            }
        });
    }
}
