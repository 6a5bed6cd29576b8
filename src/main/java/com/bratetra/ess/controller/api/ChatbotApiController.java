package com.bratetra.ess.controller.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import c.f.c.f_2;
import c.f.c.g_2;

import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.customClasses.RuntimeTypeAdapterFactory;
import com.bratetra.ess.models.chatBotModels.ChatbotModel;
import com.bratetra.ess.retrofit.APIService;
import com.bratetra.ess.retrofit.JsonTypeAdapter;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.Utility;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import k.d_2;
import k.z.a.a_2;

public class ChatbotApiController extends BaseController {
    private k.u retrofitClient;
    private APIService apiService;

    public ChatbotApiController() {
        apiService = createRetrofitClient().b(APIService.class);
    }

    private k.u createRetrofitClient() {
        if (retrofitClient == null) {
            try {
                i.y okHttpClient;
                i.y.b_2 builder = new i.y.b_2();

                builder.c(60L, TimeUnit.SECONDS);
                builder.g(60L, TimeUnit.SECONDS);

                JsonTypeAdapter adapter = new JsonTypeAdapter();
                builder.h(adapter, JsonTypeAdapter.getTrustManager());

                okHttpClient = builder.b();

                // Chatbot controls are deserialized to their subclass by the "ControlType" field
                RuntimeTypeAdapterFactory chatbotControlAdapterFacory = RuntimeTypeAdapterFactory.of(ChatbotModel.ChatbotControl.class, "ControlType");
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

                g_2 gsonBuilder = new g_2();
                gsonBuilder.d(chatbotControlAdapterFacory);

                f_2 gson = gsonBuilder.b();


                k.u.b_2 retrofitBuilder = new k.u.b_2();
                String baseUrl = getCompanyDetails().getUrl();
                retrofitBuilder.b(baseUrl);

                retrofitBuilder.f(okHttpClient);

                a_2 gsonConverter = a_2.g(gson);
                retrofitBuilder.a(gsonConverter);

                retrofitClient = retrofitBuilder.d();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return retrofitClient;
    }

    public void sendChatbotRequest(Context context, ChatbotModel.Request request, ResponseCallback callback) {
        d_2<ChatbotModel.Response> call = apiService.chatBotRequest(request);
        Handler mainHandler = new Handler();
        call.c0(new k.f_2<ChatbotModel.Response>() {
            @Override
            public void b(d_2<ChatbotModel.Response> call, Throwable t) {
                mainHandler.postDelayed(() -> callback.onFailureResponse("", t), 500L);
            }

            @Override
            public void d(d_2<ChatbotModel.Response> call, k.t<ChatbotModel.Response> response) {
                if (response.b() == 200) {
                    mainHandler.postDelayed(() -> callback.onSuccessResponse(response.a()), 500L);
                } else {
                    if (response.b() == 498) {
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
