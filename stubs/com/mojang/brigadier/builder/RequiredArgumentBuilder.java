package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

/**
 * Stand-in for Brigadier, Mojang's command library, which no registry here serves: a node whose
 * text is parsed by its argument type and stored under its name.
 */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    @Override
    public int match(String input, Map<String, Object> values) throws CommandSyntaxException {
        int space = input.indexOf(' ');
        String text = type.isGreedy() || space < 0 ? input : input.substring(0, space);
        if (text.isEmpty()) {
            return -1;
        }
        values.put(name, type.parse(text));
        return text.length();
    }
}
