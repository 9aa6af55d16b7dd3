// Stand-in for Brigadier (not the real library): one word of a command tree, a literal or an
// argument (type is null for a literal).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final SuggestionProvider<S> suggestions;
    private final Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, SuggestionProvider<S> suggestions,
            Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.suggestions = suggestions;
        this.requirement = requirement;
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public Command<S> getCommand() {
        return command;
    }

    public SuggestionProvider<S> getSuggestions() {
        return suggestions;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public void addChild(CommandNode<S> child) {
        // A same-named child is replaced; Brigadier merges the new one's command and children into
        // it.
        children.put(child.name, child);
    }

    /** How much of rest this node takes: a literal its own word, an argument what its type reads; -1 when it can't. */
    public int readLength(String rest) {
        if (type != null) {
            return type.readLength(rest);
        }
        boolean word = rest.startsWith(name) && (rest.length() == name.length() || rest.charAt(name.length()) == ' ');
        return word ? name.length() : -1;
    }
}
