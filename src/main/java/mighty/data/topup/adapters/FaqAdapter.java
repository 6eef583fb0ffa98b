/*
 * Fills a RecyclerView with questions and their answers. createFaqViewHolder inflates a row and
 * keeps its question text, answer text, help button and help area in fields. bindFaqItem writes
 * the item's question and answer into those fields. For the app usage question it also shows the
 * help area, whose button opens the MyIntro screen.
 */
package mighty.data.topup.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mighty.data.topup.R;
import mighty.data.topup.fragments.MyIntro;
import mighty.data.topup.model.RequestFields;

public class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<RequestFields> items;
    RequestFields item;
    /**
     * Every createFaqViewHolder call overwrites this field and the four below it. bindFaqItem
     * writes to them rather than looking inside the holder, so each bind fills the views of the
     * row created most recently.
     */
    View rowView;
    private TextView questionText;
    private TextView answerText;
    private Button helpButton;
    private LinearLayout helpLayout;

    public FaqAdapter(List<RequestFields> m) {this.items = m;}
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        return createFaqViewHolder(p, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFaqItem((FaqViewHolder) holder, position);
    }
    // Creates a new view for a question item
    public FaqViewHolder createFaqViewHolder(ViewGroup p, int viewType) {
        rowView = LayoutInflater.from(p.getContext()).inflate(R.layout.faq_adapter, null);
        questionText = (TextView) rowView.findViewById(R.id.question);
        answerText = (TextView) rowView.findViewById(R.id.answer);
        helpButton = (Button) rowView.findViewById(R.id.help);
        helpLayout = (LinearLayout) rowView.findViewById(R.id.morehelp);
        // LinkMovementMethod makes links inside the answer text respond to taps.
        answerText.setMovementMethod(LinkMovementMethod.getInstance());
        questionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return new FaqViewHolder(rowView);
    }

    class FaqViewHolder extends RecyclerView.ViewHolder {

        public FaqViewHolder(View v) {
            super(v);
        }
    }

    // Shows a question and its answer, with a link to the intro for the app usage question
    public void bindFaqItem(FaqViewHolder holder, int position) {
        item = items.get(position);
        // Marks the holder as not recyclable, so RecyclerView will not reuse its row for another
        // position.
        holder.setIsRecyclable(false);
        String ID = item.getValueTwentyFive();
        String question = item.getValueTwentySix();
        String answer = item.getValueTwentySeven();
         String backgroundColourCode = item.getValueTwentyEight();

        questionText.setText(question.toUpperCase());
        answerText.setText(answer);
        if(question.toLowerCase().contains("how do i use the app?")){
            helpLayout.setVisibility(View.VISIBLE);
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent uses the context of rowView as it stands at click time, which is
                    // the row created last.
                    Intent intent = new Intent(rowView.getContext(), MyIntro.class);
                         rowView.getContext().startActivity(intent);

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
