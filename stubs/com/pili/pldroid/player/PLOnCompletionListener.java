// Stand-in for PLDroidPlayer (com.pili.pldroid.player, not served).
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
