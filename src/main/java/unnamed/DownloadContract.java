package unnamed;

public class DownloadContract {

    /**
     * HTTP-style download status codes.
     */
    public static class Status {

        /**
         * Finished (2xx) and failed (4xx, 5xx) downloads are completed; any other value is not.
         */
        public static boolean isCompleted(int status) {
            return (status >= 200 && status < 300) || (status >= 400 && status < 600);
        }
    }
}
