// Stands in for Brigadier's CommandDispatcher: registers command trees, runs typed lines and completes them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /** Roots of the same name merge: a line runs through the first of them that takes it. */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    /** Runs a line typed without its leading slash. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        Command<S> command = find(root, input.trim().split(" +"), 0, context);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(context);
    }

    private Command<S> find(ArgumentBuilder<S, ?> node, String[] words, int index, CommandContext<S> context)
            throws CommandSyntaxException {
        if (index == words.length) return node.getCommand();
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (!child.canUse(context.getSource()) || !child.accept(words[index], context)) continue;
            Command<S> command = find(child, words, index + 1, context);
            if (command != null) return command;
        }
        return null;
    }

    /** The completions of the last word of a partly typed line, without its leading slash. */
    public Suggestions complete(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        SuggestionsBuilder builder = new SuggestionsBuilder(words[words.length - 1]);
        suggest(root, words, 0, new CommandContext<>(source), builder);
        return builder.build();
    }

    private void suggest(ArgumentBuilder<S, ?> node, String[] words, int index, CommandContext<S> context,
                         SuggestionsBuilder builder) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            if (index == words.length - 1) child.suggest(context, builder);
            else if (child.accept(words[index], context)) suggest(child, words, index + 1, context, builder);
        }
    }
}
