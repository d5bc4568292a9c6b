/*
 * Relays SoundCache events to its listener, skipping them when no listener is set, and carries out
 * repeats. Each start records how many plays remain, and a finish with plays left starts the url
 * again under a new id instead of being reported. For playRepeated(url, 3), the listener sees
 * three starts and one finish, for the third id.
 */
package unnamed;

class SoundCacheForwarder implements SoundEventListener {
    final SoundCache cache;

    SoundCacheForwarder(SoundCache cache) {
        this.cache = cache;
    }

    @Override
    public void onSoundError(String url, int id, String message) {
        if (cache.callback != null) {
            cache.callback.onSoundError(url, id, message);
        }
    }

    @Override
    public void onSoundFinishedLoading(String url) {
        if (cache.callback != null) {
            cache.callback.onSoundFinishedLoading(url);
        }
    }

    @Override
    public void onSoundFinishedPlaying(String url, int id) {
        if (cache.isLooping(id)) {
            // startPlaying lowers the inherited count by one for the new id.
            cache.startPlaying(url, cache.getLoopsRemaining(id));
        } else if (cache.callback != null) {
            cache.callback.onSoundFinishedPlaying(url, id);
        }
    }

    @Override
    public void onSoundStartsPlaying(String url, int id, int loopsRemaining) {
        synchronized (cache.loopsRemaining) {
            if (cache.loopsRemaining.containsKey(id)) {
                cache.loopsRemaining.remove(id);
            }

            // A count of zero or less leaves no entry, which makes isLooping false for the last
            // play.
            if (loopsRemaining > 0) {
                cache.loopsRemaining.put(id, loopsRemaining);
            }
        }

        if (cache.callback != null) {
            cache.callback.onSoundStartsPlaying(url, id, loopsRemaining);
        }
    }
}
