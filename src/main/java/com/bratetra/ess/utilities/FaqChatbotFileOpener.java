/*
 * Holds the context and the chatbot's file box and, when open is called, passes the box's content,
 * file name and base64 data to ChatbotFileOpener.openFile.
 */
package com.bratetra.ess.utilities;

import android.content.Context;

import com.bratetra.ess.models.faqChatBotModels.FAQChatbotModel;

/**
 * Opens a file the FAQ chatbot sent, the same way ChatbotFileOpener does for the HR chatbot.
 */
public class FaqChatbotFileOpener {

    private final Context context;
    private final FAQChatbotModel.FileBoxControl fileControl;

    public FaqChatbotFileOpener(Context context, FAQChatbotModel.FileBoxControl fileControl) {
        this.context = context;
        this.fileControl = fileControl;
    }

    public void open() {
        // The box's getters run only when open is called, so values set on the box after
        // construction are the ones used.
        ChatbotFileOpener.openFile(context, fileControl.getContent(), fileControl.getFileName(), fileControl.getBase64File());
    }
}
