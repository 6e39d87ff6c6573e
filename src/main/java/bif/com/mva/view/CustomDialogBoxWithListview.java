/*
 * Shows key/value pairs as a tappable list in a themed dialog. Entries with a null value are
 * removed and the rest show their value. A tap sends that entry's value and key to the callback
 * and closes the dialog, so setDialogResult must be called before the user can tap.
 */
package bif.com.mva.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import bif.com.mva.R;
import bif.com.mva.model.KeyValuePairClass;

import java.util.ArrayList;
import java.util.List;

public class CustomDialogBoxWithListview extends Dialog {
    Activity activity;
    ListView mListView;
    ArrayList<KeyValuePairClass> mItemList = new ArrayList<KeyValuePairClass>();
    CustomDialogBoxWithListview.DialogResult mDialogResult;

    /**
     * The inflater and context arguments are not kept. The list is stored by reference, so
     * onCreate removes null-value entries from the caller's own list.
     */
    public CustomDialogBoxWithListview(LayoutInflater mLayoutInflater, Context mContext, Activity activity, ArrayList<KeyValuePairClass> mItemList) {
        super(activity, R.style.CustomDialogThemeForPopUP);
        this.activity = activity;
        this.mItemList = mItemList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_pop_up_list);
        mListView = (ListView) findViewById(R.id.custom_dialog_box_main_listView);
        List<String> list = new ArrayList<String>();
        // Removing nulls from mItemList itself, instead of only skipping them, keeps adapter
        // positions equal to list indexes. For example, [A, null, B] becomes [A, B], and position
        // 1 maps to B.
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i).value == null) {
                mItemList.remove(i);
                // stay on this index, the next entry has moved into it
                i--;
            }
        }
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i).value != null) {
                list.add(mItemList.get(i).value);
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.custom_textview_for_dilaog_class, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        mListView.setAdapter(dataAdapter);
        mListView.setChoiceMode(-1);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position indexes the filtered mItemList, which matches the adapter's list entry
                // for entry.
                mDialogResult.finish(mItemList.get(position).value, mItemList.get(position).key);
                CustomDialogBoxWithListview.this.dismiss();
            }
        });
    }

    public void setDialogResult(final CustomDialogBoxWithListview.DialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    /**
     * result is the chosen entry's value and mId is its key.
     */
    public interface DialogResult {
        public void finish(String result, String mId);
    }
}
