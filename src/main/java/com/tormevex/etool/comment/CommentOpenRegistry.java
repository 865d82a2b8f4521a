package com.tormevex.etool.comment;

import java.util.HashMap;
import java.util.Map;

/**
 * The CommentClickListener of each comment type.
 */
public class CommentOpenRegistry {

    private static final CommentOpenRegistry INSTANCE = new CommentOpenRegistry();

    private final Map<String, CommentClickListener> listeners = new HashMap<String, CommentClickListener>();

    public static CommentOpenRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Registering a type again replaces its listener. The map has no locking.
     */
    public void register(String type, CommentClickListener listener) {
        listeners.put(type, listener);
    }

    /** The listener of the type, or null. */
    public CommentClickListener get(String type) {
        // Also returns null for a null type, unless a listener was registered under null.
        return listeners.get(type);
    }
}
