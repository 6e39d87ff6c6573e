/*
 * Builds a custom action bar for subclass activities. setActionBar inflates a layout holding a
 * title and two icons, fills them in, and makes that view the only content the support action bar
 * shows. Taps on the left and right icons are passed to the two abstract handlers that each
 * subclass must implement. An icon id of -1 hides that icon instead of loading a resource.
 */
package bif.com.mva.view;

import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bif.com.mva.R;

public abstract class ActionBarClass extends AppCompatActivity {
    /**
     * Assigned in setActionBar, so it stays null until that method has run.
     */
    protected TextView mActionBArTitiel;

    /**
     * getSupportActionBar returns null when the activity's theme gives it no action bar, and the
     * calls on actionBar below would then throw, so the theme must provide one.
     */
    protected void setActionBar(int leftIconId, int rightIconId, String mTitle) {
        ActionBar actionBar = this.getSupportActionBar();
        LayoutInflater inflater = (LayoutInflater) getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
        //inflate action bar view
        View customView = inflater.inflate(R.layout.action_bar_layout_2, null);
        mActionBArTitiel = customView.findViewById(R.id.action_bar_layout2_textview_title);
        ForegroundColorSpan c = new ForegroundColorSpan(Color.rgb(255, 255, 255));
        mActionBArTitiel.setText(mTitle);
        ImageView image = customView.findViewById(R.id.action_bar_layout2_imageview_navgationIcon);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnLeftIclconClick(v);
            }
        });
        // -1 means "no icon". INVISIBLE, unlike GONE, keeps the icon's space, so the title does
        // not move.
        if (leftIconId == -1) {
            image.setVisibility(View.INVISIBLE);

        } else {
            image.setImageResource(leftIconId);
        }
        ImageView image2 = customView.findViewById(R.id.action_bar_layout2_imageview_menu);
        if (rightIconId == -1) {
            image2.setVisibility(View.INVISIBLE);
        } else {
            image2.setImageResource(rightIconId);
        }
        image2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OnRightIconClick(v);
            }
        });
        //set custom view for actionbar
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        //diable cap title
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Receives the tapped view on each tap of the left icon.
     */
    public abstract void OnLeftIclconClick(View v);

    public abstract void OnRightIconClick(View v);
}
