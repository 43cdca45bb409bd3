package unnamed;

/**
 * One download's id, status, file name, byte progress and control value.
 */
public class DownloadInfo {
    public long id;
    public int status;
    public String fileName;
    public long currentBytes;
    public long totalBytes;
    public int control;
}
