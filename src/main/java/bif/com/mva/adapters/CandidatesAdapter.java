/*
 * Builds each row of a candidate ballot list from NominationMemberObject items, showing the name,
 * the ballot serial number and a symbol drawable chosen by that serial. A long press on a row's
 * vote button reports the candidate's member ID through the VotingCallBack given to the
 * constructor. Rows are recycled, with their child views cached in a ViewHolder stored as the
 * row's tag.
 */
package bif.com.mva.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bif.com.mva.R;
import bif.com.mva.VotingCallBack;
import bif.com.mva.model.NominationMemberObject;

import java.util.ArrayList;

public class CandidatesAdapter extends ArrayAdapter<NominationMemberObject> {
    private static final String TAG = "CandidatesAdapter";

    private final LayoutInflater layoutInflater;
    /**
     * This adapter's own list, the same object passed to the superclass constructor.
     */
    private ArrayList<NominationMemberObject> list=new ArrayList<>();
    VotingCallBack mCallBcakListner;
    /**
     * Symbol drawables indexed from 0 in ballot order.
     */
    TypedArray mSymbolsArray ;

    Context mApplicationContext;



    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder
    {
        protected TextView name;
        protected TextView index;
        protected ImageView imageView;
        protected Button votebutton;
        protected LinearLayout mListBackground;

    }

    public CandidatesAdapter(VotingCallBack mCurrentListner,LayoutInflater layoutInflater, ArrayList<NominationMemberObject> list, TypedArray mImageArray)
    {
        super(layoutInflater.getContext(), R.layout.candidates_list_content, list);
        this.layoutInflater = layoutInflater;

        mApplicationContext = layoutInflater.getContext();
        mCallBcakListner = mCurrentListner;
        mSymbolsArray = mImageArray;

        this.list = list;


    }

    /*
    we are overriding the getView method here - this is what defines how each
    list item will look.
    */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        ViewHolder viewHolder = null;
        // reuse views
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.candidates_list_content, null);
            // configure view holder
            viewHolder = new ViewHolder();


            viewHolder.name = (TextView) convertView.findViewById(R.id.candidate_name);
            viewHolder.index= (TextView) convertView.findViewById(R.id.index);

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.list_profile_symbol);

            viewHolder.votebutton = (Button) convertView.findViewById(R.id.button_vote);


            viewHolder.mListBackground = (LinearLayout) convertView.findViewById(R.id.list_background);



            convertView.setTag(viewHolder);

        }



        // fill data
        viewHolder = (ViewHolder) convertView.getTag();
        NominationMemberObject item = list.get(position);
        viewHolder.name.setText(item.getFIRST_NAME());


        String mCandidateBallot = item.getBALLOT_SERIAL_NUMBER();

        // Rows with a null or empty serial show no index text and no symbol.
        if (mCandidateBallot != null && !mCandidateBallot.equals(""))
        {
            // ballot serial numbers start at 1, symbol indices at 0
            int mBallot = Integer.valueOf(mCandidateBallot);
            // Example: serial "3" becomes index 2, the third symbol. A serial that is not a number
            // makes Integer.valueOf throw.
            mBallot--;

            viewHolder.index.setText(item.getBALLOT_SERIAL_NUMBER());

            viewHolder.imageView.setImageDrawable(mSymbolsArray.getDrawable(mBallot));
        } else {
            viewHolder.index.setText("");
            viewHolder.imageView.setImageDrawable(null);
        }



        viewHolder.votebutton.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {

                // A fresh listener is attached on every getView call, so a recycled button always
                // reports the row it currently shows.
                mCallBcakListner.OnVotingComplete(list.get(position).getMEMBER_ID());


                // Returning false leaves the long press unconsumed.
                return false;
            }
        });





        return convertView;
    }






}
