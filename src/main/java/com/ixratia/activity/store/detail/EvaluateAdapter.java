package com.ixratia.activity.store.detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.image.ActivityImagePage;
import com.ixratia.util.ImageLoader;
import com.ixratia.model.Evaluate;
import com.ixratia.model.StoreImage;

import java.util.ArrayList;

/**
 * 门店评价列表：评价人、时间、评分、内容、图片（点击打开图片浏览）
 */
class EvaluateAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter's own list; addItems copies the elements in and does not keep the list passed.
	 */
	private ArrayList<Evaluate> items = new ArrayList<Evaluate>();

	EvaluateAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends rather than replaces, so pages of evaluations can be added in turn.
	 */
	void addItems(ArrayList<Evaluate> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no view holder, so each bind looks up every view again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_evaluate, null);
		}
		Evaluate evaluate = items.get(position);
		((TextView) convertView.findViewById(R.id.evaluate_user)).setText(evaluate.userName);
		((TextView) convertView.findViewById(R.id.evaluate_time)).setText(evaluate.time);
		((RatingBar) convertView.findViewById(R.id.evaluate_rating)).setRating(evaluate.score);
		((TextView) convertView.findViewById(R.id.evaluate_content)).setText(evaluate.content);
		LinearLayout photos = (LinearLayout) convertView.findViewById(R.id.evaluate_photos);
		// A recycled row still holds the photos of its previous evaluation, so they are removed
		// before the new ones are added.
		photos.removeAllViews();
		if (evaluate.photos != null) {
			// One URL list per row, shared by all of that row's photo listeners and passed whole
			// to the image page.
			final ArrayList<String> urls = new ArrayList<String>();
			for (StoreImage photo : evaluate.photos) {
				urls.add(photo.url);
			}
			for (int i = 0; i < urls.size(); i++) {
				// Inflating against photos without attaching gives the image LinearLayout params;
				// addView then attaches it.
				ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_store_photo, photos, false);
				photos.addView(image);
				ImageLoader.getInstance(context).displayImage(urls.get(i), image);
				// A final copy is needed to capture the loop index in the listener; tapping the
				// second of three photos opens the page at index 1.
				final int index = i;
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ActivityImagePage.class);
						intent.putStringArrayListExtra("image_urls", urls).putExtra("image_index", index);
						context.startActivity(intent);
					}
				});
			}
		}
		return convertView;
	}
}
