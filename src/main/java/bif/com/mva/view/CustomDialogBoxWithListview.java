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
    ListView coutry_listview;
    ArrayList<KeyValuePairClass> mCountyList = new ArrayList<KeyValuePairClass>();
    CustomDialogBoxWithListview.DialogResult mDialogResult;

    public CustomDialogBoxWithListview(LayoutInflater mLayoutInflater, Context mContext, Activity activity, ArrayList<KeyValuePairClass> mCountyList) {
        super(activity, R.style.CustomDialogThemeForPopUP);
        this.activity = activity;
        this.mCountyList = mCountyList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_pop_up_list);
        coutry_listview = (ListView) findViewById(R.id.custom_dialog_box_main_listView);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < mCountyList.size(); i++) {
            if (mCountyList.get(i).value == null) {
                mCountyList.remove(i);
                // stay on this index, the next entry has moved into it
                i--;
            }
        }
        for (int i = 0; i < mCountyList.size(); i++) {
            if (mCountyList.get(i).value != null) {
                list.add(mCountyList.get(i).value);
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.custom_textview_for_dilaog_class, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        coutry_listview.setAdapter(dataAdapter);
        coutry_listview.setChoiceMode(-1);

        coutry_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                mDialogResult.finish(mCountyList.get(position).value, mCountyList.get(position).key);
                CustomDialogBoxWithListview.this.dismiss();
            }
        });
    }

    public void setDialogResult(final CustomDialogBoxWithListview.DialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    public interface DialogResult {
        public void finish(String result, String mId);
    }
}
