/*
 * Renders a list of FAQ chatbot control elements as tappable text buttons and reports the tapped
 * element, with its position, to a ChatButtonListener. The list is kept by reference in a final
 * field, and the adapter offers no setter for it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.models.faqChatBotModels.FAQChatbotModel;

import java.util.List;

public class ChatButtonAdapter2 extends RecyclerView.Adapter<ChatButtonAdapter2.ChatButtonHolder> {

    private final LayoutInflater inflater;
    private final ChatButtonListener listener;
    private final List<FAQChatbotModel.ControlElements> items;

    public ChatButtonAdapter2(Context context, List<FAQChatbotModel.ControlElements> items, ChatButtonListener listener) {
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ChatButtonHolder holder, int position) {
        holder.label.setText(items.get(position).getText());
        // The handler reads the holder's position at tap time rather than the bound position, so
        // the reported element matches the row's place after any moves. The listener is called
        // without a null check, so it must not be null.
        holder.itemView.setOnClickListener(view -> {
            listener.onItemClick(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
        });
    }

    @Override
    public ChatButtonAdapter2.ChatButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chat_button, parent, false);
        return new ChatButtonHolder(view);
    }

    class ChatButtonHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView label;

        ChatButtonHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.label = itemView.findViewById(R.id.tvChatButtonText);
        }
    }

    /**
     * Callback for a tapped chat button. It receives the element itself and its adapter position.
     */
    public interface ChatButtonListener {
        void onItemClick(FAQChatbotModel.ControlElements item, int position);
    }
}
