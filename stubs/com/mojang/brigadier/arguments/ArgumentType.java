package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for Brigadier, Mojang's command library, which no registry here serves: turns the text
 * of one argument into its value.
 */
public interface ArgumentType<T> {
    T parse(String text) throws CommandSyntaxException;

    /**
     * A greedy argument takes the rest of the line, spaces included; any other takes one word.
     */
    default boolean isGreedy() {
        return false;
    }
}
