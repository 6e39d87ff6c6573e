/*
 * Shows candidates as rows with a name, a ballot serial number and the matching symbol image from
 * a TypedArray. Recycled row views are reused through a ViewHolder kept in each row's tag. A
 * candidate with no ballot serial number shows no number and no image.
 */
package bif.com.mva.viewballots;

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
import bif.com.mva.model.NominationMemberObject;

import java.util.ArrayList;

public class CandidatesAdapter_ReadOnly extends ArrayAdapter<NominationMemberObject> {


    private static final String TAG = "CandidatesAdapter";
    private ArrayList<NominationMemberObject> list = new ArrayList<>();
    TypedArray mSymbolsArray;
    private final LayoutInflater layoutInflater;
    Context mApplicationContext;

    /**
     * The context comes from the inflater. This adapter and its ArrayAdapter base both use the
     * caller's list. mImageArray must hold a drawable at index serial - 1 for every serial in the
     * list.
     */
    public CandidatesAdapter_ReadOnly(LayoutInflater layoutInflater, ArrayList<NominationMemberObject> list, TypedArray mImageArray) {
        super(layoutInflater.getContext(), R.layout.candidates_list_content, list);
        this.layoutInflater = layoutInflater;
        mApplicationContext = layoutInflater.getContext();
        mSymbolsArray = mImageArray;
        this.list = list;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and tagged. Recycled rows already carry their ViewHolder, so
        // every row that reaches getTag has one.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.candidates_list_content, null);
            // ViewHolder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.candidate_name);
            viewHolder.index = (TextView) convertView.findViewById(R.id.index);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.list_profile_symbol);
            viewHolder.votebutton = convertView.findViewById(R.id.button_vote);
            viewHolder.mListBackground = (LinearLayout) convertView.findViewById(R.id.list_background);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        NominationMemberObject item = list.get(position);
        holder.name.setText(item.getFIRST_NAME());
        String mCandidateBallot = item.getBALLOT_SERIAL_NUMBER();
        // Both branches set the index and the image, so a recycled row never keeps the previous
        // candidate's number or symbol.
        if (mCandidateBallot != null && !mCandidateBallot.equals("")) {
            // ballot serial numbers start at 1, the symbols array at 0
            int mBallot = Integer.valueOf(mCandidateBallot);
            // Example: serial "3" selects drawable 2. Integer.valueOf throws NumberFormatException
            // on non-numeric text, and a serial beyond the array length makes getDrawable fail.
            mBallot = mBallot - 1;
            holder.imageView.setImageDrawable(mSymbolsArray.getDrawable(mBallot));
            holder.index.setText(item.getBALLOT_SERIAL_NUMBER());
        } else {
            holder.index.setText("");
            holder.imageView.setImageDrawable(null);
        }

        return convertView;
    }


    static class ViewHolder {
        protected TextView index;
        protected TextView name;
        protected ImageView imageView;
        protected Button votebutton;
        protected LinearLayout mListBackground;


    }


}
