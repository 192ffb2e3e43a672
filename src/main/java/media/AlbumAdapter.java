/*
 * Shows each Album as an inflated card in a RecyclerView and turns a tap on a card into either a
 * dialog or navigation. Binding fills the card's name, song count and Glide-loaded thumbnail, and
 * attaches a click listener that captures that album. Tapping an album that has songs writes its
 * name into the shared static DbConfig.tableName and then starts MainActivity.
 */
package media;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import norvivo.app.saran110080.MainActivity;
import norvivo.app.saran110080.R;
import util.DbConfig;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private final Context context;
    private final List<Album> albums;

    public AlbumAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;
        final ImageView thumbnail;

        AlbumViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.album_name);
            count = view.findViewById(R.id.count);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.album_card, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        final Album album = albums.get(position);
        holder.name.setText(album.getName());
        // A count of 12 shows as "12 songs".
        holder.count.setText(album.getNumOfSongs() + " songs");
        // The int thumbnail goes through Glide's load, which treats an Integer as a drawable
        // resource id.
        Glide.with(context).load(album.getThumbnail()).into(holder.thumbnail);
        // Each bind replaces the earlier listener, so a recycled card opens the album it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAlbum(album);
            }
        });
    }

    // an album with songs opens the player on its table; "About us" has none and shows the app's name
    private void openAlbum(Album album) {
        // A zero count is the case for the dialog: titled with the album name, its message is the
        // app name string, and OK just dismisses it.
        if (album.getNumOfSongs() == 0) {
            new AlertDialog.Builder(context)
                    .setTitle(album.getName())
                    .setMessage(R.string.app_name)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }
        // The name is stored before startActivity so it is already in place when the new activity
        // starts.
        DbConfig.tableName = album.getName();
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}
