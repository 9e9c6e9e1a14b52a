/*
 * Supplies MyProblemListItem rows to a list, filling each row's time, status and content text with
 * its position number, a blue status icon and a gray background. getItem and getItemId both return
 * the position itself, so an item carries nothing beyond its index.
 */
package mobi.zendanix.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.game.activity.view.MyProblemListItem;

public final class ProblemListAdapter extends BaseAdapter {

    Context context;

    Map items = new HashMap();

    public ProblemListAdapter(Context context) {
        this.context = context;
        items = null;
    }

    @Override
    public final int getCount() {
        return 23;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MyProblemListItem myProblemListItem = null;

        // A new view is created only when none is recycled; text and tag are set for the
        // current position either way.
        if (convertView == null) {
            myProblemListItem = new MyProblemListItem(context);
            convertView = myProblemListItem;
        } else {
            myProblemListItem = (MyProblemListItem) convertView;
        }

        // A reused row has all three texts overwritten here, so no text from its earlier position
        // remains.
        myProblemListItem.getTimeText().setText("UpdateTimeTextView " + position);
        myProblemListItem.getStatusText().setText("StatusTextView " + position);
        myProblemListItem.getContentText().setText("contentTextView " + position);
        myProblemListItem.getStatusIcon().setBackgroundColor(Color.BLUE);

        // The boxed position is stored as the row's tag and replaced whenever the row is reused.
        myProblemListItem.setTag(Integer.valueOf(position));
        convertView.setBackgroundColor(Color.GRAY);
        String s = "getView" + position;

        return convertView;
    }

}
