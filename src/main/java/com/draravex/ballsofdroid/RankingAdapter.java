/*
 * Shows a list of User entries as ranking rows. Each row is a recycled view or the given layout
 * inflated into a new LinearLayout, and its rank, user and score text views get the supplied
 * typeface and the entry's strings.
 */
package com.draravex.ballsofdroid;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class RankingAdapter extends ArrayAdapter<User> {
	private int resource;
	private Typeface tf;
	public RankingAdapter(Context context, int resource, List<User> items,Typeface tf) {
		super(context, resource, items);
		this.resource = resource;
		this.tf = tf;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemView;
		User user = getItem(position);
		if (convertView == null) {
			itemView = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
			// With attachToRoot true, the inflated layout becomes a child of itemView, so the row
			// returned is the LinearLayout wrapper. The cast in the else branch relies on recycled
			// views being such wrappers.
			vi.inflate(resource, itemView, true);
		} else {
			itemView = (LinearLayout) convertView;
		}
		TextView itemRankText = (TextView)itemView.findViewById(R.id.itemRank);
		TextView itemUserText = (TextView)itemView.findViewById(R.id.itemUser);
		TextView itemScoreText = (TextView)itemView.findViewById(R.id.itemScore);
		// The typeface is set on every call, so recycled rows get it too.
		itemRankText.setTypeface(tf);
		itemUserText.setTypeface(tf);
		itemScoreText.setTypeface(tf);
		itemRankText.setText(user.getRank());
		itemUserText.setText(user.getUser());
		itemScoreText.setText(user.getScore());		
		return itemView;
	}

}
