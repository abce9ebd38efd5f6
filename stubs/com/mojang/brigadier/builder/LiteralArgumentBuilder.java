package com.mojang.brigadier.builder;

import java.util.Map;

/**
 * Stand-in for Brigadier, Mojang's command library, which no registry here serves: a node matched
 * by one exact word.
 */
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
    public int match(String input, Map<String, Object> values) {
        return input.equals(literal) || input.startsWith(literal + " ") ? literal.length() : -1;
    }
}
