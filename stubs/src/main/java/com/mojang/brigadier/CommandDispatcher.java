// Stand-in for Brigadier (not the real library): the command tree, run on a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, source -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Runs the line (without its slash); an unknown or incomplete command throws. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        int start = 0;
        while (start < input.length()) {
            String rest = input.substring(start);
            CommandNode<S> next = matchChild(node, rest, source);
            if (next == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            int length = next.readLength(rest);
            if (next.getType() != null) {
                arguments.put(next.getName(), next.getType().parse(rest.substring(0, length)));
            }
            node = next;
            start += length + 1;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The suggestions for the word being typed at the end of the line. */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        int start = 0;
        while (true) {
            String rest = input.substring(start);
            CommandNode<S> next = matchChild(node, rest, source);
            // Only a word followed by a space is finished; the one reaching the end is being typed.
            if (next == null || next.readLength(rest) >= rest.length()) {
                break;
            }
            if (next.getType() != null) {
                arguments.put(next.getName(), next.getType().parse(rest.substring(0, next.readLength(rest))));
            }
            node = next;
            start += next.readLength(rest) + 1;
        }
        String typed = input.substring(start);
        List<String> result = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            // Literals are matched against the typed text case-sensitively here, while Brigadier
            // compares the lowercase forms.
            if (child.getType() == null && child.getName().startsWith(typed)) {
                result.add(child.getName());
            } else if (child.getType() != null && child.getSuggestions() != null) {
                result.addAll(child.getSuggestions()
                        .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(input, start))
                        .join().getList());
            }
        }
        return new Suggestions(result);
    }

    /** Literals first, then arguments, as Brigadier tries them; a node the source can't use is passed over. */
    private CommandNode<S> matchChild(CommandNode<S> node, String rest, S source) {
        // When no literal matches, Brigadier parses every argument child and keeps the best
        // result; this stub takes the first argument that reads any text and never goes back to
        // try another.
        CommandNode<S> argument = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child.getType() == null && child.readLength(rest) >= 0) {
                return child;
            }
            if (child.getType() != null && argument == null && child.readLength(rest) > 0) {
                argument = child;
            }
        }
        return argument;
    }
}
