/*
 * Binds comments to rows and maps score text to a star image. getScoreResource is static and is
 * also used by StoreAdapter for store scores. Rows reuse a ViewHolder kept in each view's tag.
 */
package com.ixratia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.Comment;

import java.util.List;

/**
 * Lists a store's comments: who, when, the score as 0-5 stars and the text.
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Indexed by the number of stars, 0 to 5.
     */
    private static final int[] SCORES = { R.drawable.score_0, R.drawable.score_1,
            R.drawable.score_2, R.drawable.score_3, R.drawable.score_4, R.drawable.score_5 };

    private Context mContext;
    private List<Comment> mData;

    public CommentAdapter(Context context, List<Comment> data) {
        mContext = context;
        mData = data;
    }

    /** The star image of a score text; no score or one out of 0-5 shows no star. */
    public static int getScoreResource(String score) {
        try {
            // The score is parsed as a decimal and rounded: "3.5" gives 4 and "4.4" gives 4.
            int value = (int) Math.round(Double.parseDouble(score));
            // Values outside 0 to 5 are clamped: "7" gives score_5 and "-1" gives score_0.
            return SCORES[Math.max(0, Math.min(5, value))];
        } catch (Exception e) {
            return R.drawable.score_0;
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and kept in the tag, so a recycled row skips
        // findViewById.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_comment, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.comm_by_who);
            holder.time = (TextView) convertView.findViewById(R.id.comm_time);
            holder.score = (ImageView) convertView.findViewById(R.id.score_level);
            holder.content = (TextView) convertView.findViewById(R.id.comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comment comment = mData.get(position);
        holder.name.setText(comment.getMemberName());
        holder.time.setText(comment.getCommentTime());
        // The star image is picked fresh on every bind, so a recycled row never keeps the previous
        // score.
        holder.score.setImageResource(getScoreResource(comment.getScore()));
        holder.content.setText(comment.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView time;
        ImageView score;
        TextView content;
    }
}
