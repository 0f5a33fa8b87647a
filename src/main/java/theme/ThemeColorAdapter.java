/*
 * Shows one square view per colour resource, 48 dp on each side and filled with that colour. Each
 * bound swatch gets its position as its tag and the one shared click listener, so the listener
 * reads the tag to learn which index in colorResIds was tapped.
 */
package theme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.utility.Util;

/** The theme changer's row of colour swatches; a tapped swatch's tag is its colour index. */
public class ThemeColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context context;
    final int[] colorResIds;
    View.OnClickListener clickListener;

    public ThemeColorAdapter(Context context, int[] colorResIds) {
        this.context = context;
        this.colorResIds = colorResIds;
    }

    /**
     * Only swatches bound after this call get the new listener; rows already bound keep the old
     * one until they are rebound.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View swatch = new View(context);
        int size = Util.dpToPx(context.getResources(), 48);
        swatch.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, colorResIds[position]));
        // The tag is the adapter position boxed as an Integer, which is also the index into
        // colorResIds.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return colorResIds.length;
    }
}
