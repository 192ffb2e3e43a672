/*
 * Lists songs by title in a RecyclerView and highlights one row, the current position, in light
 * grey. A click on a row records its adapter position as current and redraws the whole list, so
 * the previous highlight clears. The position starts as NO_POSITION, so no row is highlighted
 * until the first click.
 */
package util;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import norvivo.app.saran110080.R;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    private final List<Song> songs;
    private int currentPosition = RecyclerView.NO_POSITION;

    public SongAdapter(List<Song> songs) {
        this.songs = songs;
    }

    /**
     * An inner, non-static class so the click handler can write the adapter's currentPosition and
     * call notifyDataSetChanged.
     */
    class SongViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SongViewHolder(View view) {
            super(view);
            // The cast requires the root view of song_row to be a TextView.
            title = (TextView) view;
            // the player clicks the now-playing row: it becomes the highlighted current song
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.song_row, parent, false));
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        holder.title.setText(songs.get(position).getTitle());
        // Both branches set a colour because a recycled row may still carry the highlight from
        // another position.
        holder.itemView.setBackgroundColor(position == currentPosition ? Color.LTGRAY : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}
