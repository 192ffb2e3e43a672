/*
 * Holds a song's file name, URL and display title as values fixed at construction; SongAdapter
 * shows only the title.
 */
package util;

public class Song {
    private final String fileName;
    private final String url;
    private final String title;

    public Song(String fileName, String url, String title) {
        this.fileName = fileName;
        this.url = url;
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
