/*
 * Carries what a target's prepare step returns to the store action and then back into that
 * target's insertAndGetRemaining. The constructor is private, so only the three factories build
 * it: an available result never has a message or color, and an unavailable one never has a
 * context.
 */
package com.example.fsweep.logic.target;

import net.minecraft.ChatFormatting;

/**
 * Result of preparing a target: either available, with an optional context the target reads back
 * while inserting, or unavailable, with the message to show and its color.
 */
public final class StoreTargetAvailability {
    private final boolean available;
    private final String unavailableMessageKey;
    private final ChatFormatting unavailableColor;
    private final Object context;

    private StoreTargetAvailability(boolean available, String unavailableMessageKey, ChatFormatting unavailableColor, Object context) {
        this.available = available;
        this.unavailableMessageKey = unavailableMessageKey;
        this.unavailableColor = unavailableColor;
        this.context = context;
    }

    public static StoreTargetAvailability available() {
        return new StoreTargetAvailability(true, null, null, null);
    }

    public static StoreTargetAvailability available(Object context) {
        return new StoreTargetAvailability(true, null, null, context);
    }

    public static StoreTargetAvailability unavailable(String messageKey, ChatFormatting color) {
        return new StoreTargetAvailability(false, messageKey, color, null);
    }

    public boolean isAvailable() {
        return available;
    }

    public String unavailableMessageKey() {
        return unavailableMessageKey;
    }

    public ChatFormatting unavailableColor() {
        return unavailableColor;
    }

    /**
     * This is an untyped Object, so a target must cast it back to whatever it passed to
     * available(Object). It is null for the no-argument factory and for every unavailable result.
     */
    public Object context() {
        return context;
    }
}
