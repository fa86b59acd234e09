package didon.syretec.qiniu.qiniu;

/**
 * Outcome of an upload to the file store.
 */
public interface UpLoadListener {
    /**
     * The file is stored; url is where it can be downloaded.
     */
    void complete(String url);

    /**
     * The upload failed.
     */
    void erro();
}
