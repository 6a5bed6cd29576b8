/*
 * Shows a list of chat reply buttons, one row per ChatbotModel.ControlElements, and reports taps
 * back to the caller. The constructor takes the list and a ButtonClickListener. Each bind writes
 * the element's text into its row and attaches a click handler that passes the tapped element and
 * its index back through that listener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.models.chatBotModels.ChatbotModel;

import java.util.List;

public class ChatButtonAdapter extends RecyclerView.Adapter<ChatButtonAdapter.ButtonViewHolder> {

    /**
     * The list passed to the constructor is kept as is, so whoever changes it must notify the
     * adapter to keep getItemCount and binds in step.
     */
    private final List<ChatbotModel.ControlElements> buttonItems;
    private final LayoutInflater inflater;
    private final ButtonClickListener listener;

    /**
     * Constructor to initialize the adapter with button items.
     *
     * @param context     The context to initialize LayoutInflater.
     * @param buttonItems The list of button items to be displayed.
     * @param listener    Listener to handle button click events.
     */
    public ChatButtonAdapter(Context context, List<ChatbotModel.ControlElements> buttonItems, ButtonClickListener listener) {
        this.buttonItems = buttonItems;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return buttonItems.size();
    }

    @Override
    public void onBindViewHolder(ButtonViewHolder holder, int position) {
        holder.buttonTextView.setText(buttonItems.get(position).getText());

        // Set click listener for the button
        holder.rootView.setOnClickListener(v -> listener.onButtonClick(buttonItems.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chat_button, parent, false);
        return new ButtonViewHolder(view);
    }

    /**
     * Non-static inner class that finds the text view once at creation and keeps the row root,
     * which receives the click.
     */
    class ButtonViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView buttonTextView;

        ButtonViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            buttonTextView = itemView.findViewById(R.id.tvChatButtonText);
        }
    }

    public interface ButtonClickListener {
        void onButtonClick(ChatbotModel.ControlElements buttonText, int index);
    }
}
