package create.valentinevideomusic.withmusic.RingtoneCutter;

/**
 * Hands the trimmed clip from RingtoneEditActivity to the editor: the name (without ".mp3") of the
 * last clip saved in the ringtones folder. The editor resets it once it has loaded the clip.
 */
public class RingtoneHolder {
    /**
     * Set only after a successful save.
     */
    public static String ringtoneName;
}
