/*
 * Binds a list of tag records into clickable category rows for a RecyclerView, tinting each row's
 * ripple and icon with one color string given at construction. onBindViewHolder writes the
 * position into each row view's tag. The adapter is registered as the click listener of every
 * inflated row, reads that tag back in onClick, and passes the whole backing list and the position
 * to the registered listener.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import elnobex.statusvideos.statusdownloader.R;
import elnobex.statusvideos.statusdownloader.sdownloader.uploaddata.TagResponse;

import java.util.ArrayList;
import java.util.List;

public class CatTagListAdapter extends RecyclerView.Adapter<CatTagListAdapter.ViewHolder> implements View.OnClickListener {

    Context mContext;
    public List selectedPositions;
    ArrayList<TagResponse.Tags> tags;
    ViewHolder vh;
    String color;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public CatTagListAdapter(ArrayList<TagResponse.Tags> livelist, Context context, String color) {

        this.tags = livelist;
        selectedPositions = new ArrayList();
        mContext = context;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        // The click is forwarded only when a listener was set, and the Integer cast expects the
        // row to have been bound, since only onBindViewHolder writes the tag.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(tags, view, (Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public CatTagListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_trendingcategory, parent, false);

        vh = new ViewHolder(v);
        // Holders marked non-recyclable are not returned to the shared pool, so new rows are
        // inflated instead of reused.
        vh.setIsRecyclable(false);
        v.setOnClickListener(this);

        return vh;
    }

    @Override
    public void onBindViewHolder(CatTagListAdapter.ViewHolder holder, final int position) {

        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as an
        // empty one, so the constructor's color must be a value like "#FF5722".
        holder.cardCategory.setRippleColor(ColorStateList.valueOf(Color.parseColor(color)));
        holder.categoryIcon.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        holder.categoryName.setText(tags.get(position).getTagName());

        // The stored position is what onClick later casts back to Integer and hands to the
        // listener.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {

        return tags.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(ArrayList<TagResponse.Tags> livelist, View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;
        ImageView categoryIcon;
        MaterialCardView cardCategory;

        public ViewHolder(View itemView) {

            super(itemView);

            cardCategory = itemView.findViewById(R.id.cardCategory);
            categoryName = itemView.findViewById(R.id.categoryName);
            categoryIcon = itemView.findViewById(R.id.categoryIcon);
        }

    }


}
