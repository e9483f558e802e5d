// Stands in for Brigadier's LiteralArgumentBuilder: a node matched by its exact name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public boolean accept(String word, CommandContext<S> context) {
        return literal.equals(word);
    }

    @Override
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        // The prefix match here is case-sensitive, whereas Brigadier compares the lower-cased
        // literal and typed text.
        if (literal.startsWith(builder.getRemaining())) builder.suggest(literal);
    }
}
