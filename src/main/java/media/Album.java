/*
 * Holds an album's display name, song count and thumbnail as values fixed at construction;
 * AlbumAdapter reads them to fill and open each card.
 */
package media;

public class Album {
    private final String name;
    private final int numOfSongs;
    private final int thumbnail;

    public Album(String name, int numOfSongs, int thumbnail) {
        this.name = name;
        this.numOfSongs = numOfSongs;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public int getNumOfSongs() {
        return numOfSongs;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}
