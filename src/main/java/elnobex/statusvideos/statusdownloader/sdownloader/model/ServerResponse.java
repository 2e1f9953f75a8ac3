package elnobex.statusvideos.statusdownloader.sdownloader.model;

/**
 * The server's plain (not encrypted) answer to an upload: whether it worked and a message.
 */
public class ServerResponse {

    private boolean success;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
