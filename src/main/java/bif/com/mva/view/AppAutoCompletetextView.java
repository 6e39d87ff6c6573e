/*
 * Auto-complete field whose suggestion items are string maps: choosing one puts the map's
 * "description" entry into the text, and a map without that key gives null.
 */
package bif.com.mva.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

public class AppAutoCompletetextView extends AutoCompleteTextView {

    public AppAutoCompletetextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {

        HashMap<String, String> hm = (HashMap<String, String>) selectedItem;


        return hm.get("description");

    }

}
