package cn.ixbetec.postcard.support.selectfile.models;

/**
 * A file on the device that a picker shows, known by its media id and path.
 */
public abstract class BaseFile {

    protected int id;
    protected String path;

    BaseFile(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseFile other = (BaseFile) o;
        return id == other.id && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return 31 * id + (path == null ? 0 : path.hashCode());
    }
}
