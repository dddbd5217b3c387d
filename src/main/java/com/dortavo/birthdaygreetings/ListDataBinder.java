/*
 * Supplies a ListView with twelve rows, each showing a category label and two drawable images
 * taken from three parallel arrays at the same index. Rows are recycled: a newly inflated row gets
 * a ViewHolder stored as its tag, and a reused row reads it back, so each row view looks up its
 * child views only once.
 */
package com.dortavo.birthdaygreetings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ListDataBinder extends BaseAdapter {

	/**
	 * The three arrays are parallel and must stay the same length, because getCount uses this
	 * array's length to set how many positions are bound.
	 */
	Integer[] birthicon = { R.drawable.bln3, R.drawable.ban1, R.drawable.bg1,
			R.drawable.cap7, R.drawable.cak1, R.drawable.can1,
			R.drawable.candy1, R.drawable.card1, R.drawable.chocko1,
			R.drawable.clow1, R.drawable.gift1, R.drawable.thnk4 };
	Integer[] birthicon2 = { R.drawable.bln7, R.drawable.ban9, R.drawable.bg7,
			R.drawable.cap8, R.drawable.cak7,R.drawable.can8,
			R.drawable.candy2, R.drawable.card13, R.drawable.chocko2,R.drawable.clow2,
			R.drawable.gift5,R.drawable.thnk5 };
	String[] cname = { "Balloon", "Banner", "Bag", "Cap", "Cake","Candle",
			"Candy", "Card", "Chocolate", "Clown", "Gift","Thank You" };

	/**
	 * Reassigned on every getView call, so it only ever holds the holder of the row currently
	 * being bound.
	 */
	ViewHolder holder;
	LayoutInflater inflater;

	public ListDataBinder(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return birthicon.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once and cached in the tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_row, null);

			holder = new ViewHolder();

			holder.image = vi.findViewById(R.id.list_image);
			holder.tv = vi.findViewById(R.id.tvCategory);
			holder.image2 = vi.findViewById(R.id.list_image2);

			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		holder.tv.setText(cname[position]);
		// Each image view's id is replaced by the drawable resource id it shows; for example, row
		// 0's first image gets R.drawable.bln3 as its id.
		holder.image.setId(birthicon[position]);
		holder.image.setImageResource(birthicon[position]);

		holder.image2.setId(birthicon2[position]);
		holder.image2.setImageResource(birthicon2[position]);
		return vi;

	}

	static class ViewHolder {
		TextView tv;
		ImageView image;
		ImageView image2;

	}

}
