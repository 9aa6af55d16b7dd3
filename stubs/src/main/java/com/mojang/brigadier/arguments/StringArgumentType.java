// Stand-in for Brigadier (not the real library): a word, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public int readLength(String rest) {
        int space = rest.indexOf(' ');
        // Brigadier's word() also ends at symbols other than _-.+; here only a space ends it.
        return greedy || space < 0 ? rest.length() : space;
    }

    @Override
    public String parse(String text) {
        return text;
    }
}
