package unnamed;

/**
 * Receives the events of a SoundCache: a sound starts or ends playing, a copy is cached, or
 * something fails.
 */
public interface SoundEventListener {
    void onSoundError(String url, int id, String message);

    void onSoundFinishedLoading(String url);

    void onSoundFinishedPlaying(String url, int id);

    void onSoundStartsPlaying(String url, int id, int loopsRemaining);
}
