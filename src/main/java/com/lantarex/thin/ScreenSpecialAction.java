/*
 * Holds the id, name and optional prompt of one special action. The values are fixed in the
 * constructor and are only ever read back through the three getters.
 */
package com.lantarex.thin;

/**
 * One special action advertised to the agent with setSpecialActions. The prompt may be null.
 */
public final class ScreenSpecialAction {
    private final String id;
    private final String name;
    private final String prompt;

    public ScreenSpecialAction(String id, String name, String prompt) {
        this.id = id;
        this.name = name;
        this.prompt = prompt;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getPrompt() {
        return prompt;
    }
}
