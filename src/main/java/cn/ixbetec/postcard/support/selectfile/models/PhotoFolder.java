/*
 * Groups a media bucket's id, name, cover path and date with the photos added to it one at a time.
 * Equality and the hash use folderId alone, so a loader can match rows to one folder by id.
 */
package cn.ixbetec.postcard.support.selectfile.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A media bucket: its id, its name (kept as folderName) and its first picture (kept as coverPath,
 * the cover), with its photos.
 */
public class PhotoFolder {

    private String folderId;
    private String folderName;
    private String coverPath;
    private long dateTaken;
    /**
     * getPhotos returns this list itself, so callers share it and any change they make shows up
     * here.
     */
    private final List<Photo> photos = new ArrayList<>();

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /**
     * Every photo added this way is a TYPE_PHOTO row.
     */
    public void addPhoto(int id, String title, String path, long dateTaken, String date) {
        photos.add(new Photo(id, title, path, dateTaken, date));
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * The paths come out in the order the photos were added; an entry is null where that photo's
     * path was null.
     */
    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>(photos.size());
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    @Override
    public boolean equals(Object o) {
        // Name, cover, date and photos are ignored. A null folderId matches no folder.
        return o instanceof PhotoFolder && folderId != null && folderId.equals(((PhotoFolder) o).folderId);
    }

    @Override
    public int hashCode() {
        return folderId == null ? 0 : folderId.hashCode();
    }
}
