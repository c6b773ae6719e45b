package create.valentinevideomusic;

/**
 * State shared across the editor: counter is the slide index where a paused slideshow resumes.
 */
public class GlobalState {
    /**
     * Being static, it starts at 0 again in each new process.
     */
    public static int counter;
}
