package unnamed;

public class FileUtils {

    /**
     * The text after the last dot, or null when the name has no dot.
     */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? null : fileName.substring(dot + 1);
    }
}
